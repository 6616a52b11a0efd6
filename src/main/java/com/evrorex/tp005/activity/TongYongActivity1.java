/*
 * Shows the category list of one module and opens a module-specific screen for the tapped
 * category. The module id arrives as the "mpid" intent extra. processLogic and pull-to-refresh
 * call refreshList, and load-more calls loadMoreList; both send a "chilelist" request whose last
 * argument returns as threadName in onFinish. onFinish replaces mList on a "list" response and
 * appends to it on a "more" response. The inner adapter and the item click handler share that
 * mList, and the tapped row's catid and catname are passed on with the module id.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.NewsAdapter;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.bean.ProductClassfyBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex.tp005.view.SlidingMenu;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TongYongActivity1 extends BaseActivity {

	protected static SlidingMenu mSlidingMenu;
	private static String TAG = "CategoryListActivity";
	private LikeNeteasePull2RefreshListView lv;
	private MCResource res;
	private TextView title_tv;
	private View view;
	private NewsAdapter mNewsAdapter;
	/**
	 * Page counter kept in step with list actions: reset to 0 on refresh, raised by one per
	 * load-more, and lowered again when a load-more request fails.
	 */
	private int page = 0;
	private int sortStep=0;
	private int pagesize=10;
	/**
	 * Rows currently shown. The adapter holds this same list object, so appended rows appear after
	 * notifyDataSetChanged, while a "list" response swaps in a new list and so needs a new
	 * adapter.
	 */
	private List<CommonListBean> mList = new ArrayList<CommonListBean>();
	private List<CommonListBean> mList2 = new ArrayList<CommonListBean>();
	private String keyword = "";
	private Boolean mark = true;
	private String sort = "time";
	private String sortOrder="dx";
	private GoodsListViewAdapter4 mListViewAdapter;
	private String pid,num,catid;
	private int state =1;
	/**
	 * moduleid comes from the "mpid" extra and picks the target screen on click; mpid and catname
	 * only carry the tapped row's values into the Intent.
	 */
	private String mpid=null, catname = null,moduleid;
	private List<ProductClassfyBean> mList1;
	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_category_list5_3"));
	}

	@Override
	protected void initView() {
		lv = (LikeNeteasePull2RefreshListView) findViewById(res
				.getViewId("lv"));

		// Pull-to-refresh hides the request dialog and turns load-more off until onFinish decides
		// again from the fresh page's row count.
		lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
			public void onRefresh() {
				is_alert_request_dialog = false;
				page = 0;
				refreshList();
				lv.setCanLoadMore(false);
			}
		});

		// The page is raised before the request so that a failure in onFinish can step it back.
		lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
			public void onLoadMore() {
				is_alert_request_dialog = false;
				page++;
				loadMoreList();
			}
		});
		title_tv = (TextView) findViewById(res.getViewId("title_tv"));

		// Without extras moduleid stays null, so the launching Intent is expected to supply "mpid"
		// before the list is requested or tapped.
		Bundle b = this.getIntent().getExtras();
		if (b!= null) {
			moduleid = b.getString("mpid");
			title_tv.setText(b.getString("title"));
		}

	}

	@Override
	protected void setOnClickListener() {

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 is the list header
				CommonListBean bean = mList.get(position - 1);
				// Dispatch by module id string: "6", "9", "22", "13", "16", "7" and "8" each open
				// their own activity with the same three extras, and any other id does nothing.
				// For example, module "9" with a row whose catid is "12" starts RenCaiActivity2
				// with mpid "9" and catid "12".
				mpid = bean.getCatid();
				catname = bean.getCatname();
				
				if (moduleid.equals("6") ) {//求购
					Intent mIntent = new Intent(TongYongActivity1.this,
							QiuGouActivity2.class);
					mIntent.putExtra("mpid", moduleid);
					mIntent.putExtra("catid", mpid);
					mIntent.putExtra("catname", catname);
					startActivity(mIntent);
					
					
					mpid = null;
					catname =null;
				} else if (moduleid.equals("9")) {//招聘
					Intent mIntent = new Intent(TongYongActivity1.this,
							RenCaiActivity2.class);
					mIntent.putExtra("mpid", moduleid);
					mIntent.putExtra("catid", mpid);
					mIntent.putExtra("catname", catname);
					startActivity(mIntent);
					
					
					mpid = null;
					catname =null;
				}else if (moduleid.equals("22")) {//招商
					Intent mIntent = new Intent(TongYongActivity1.this,
							ZhaoShangActivity2.class);
					mIntent.putExtra("mpid", moduleid);
					mIntent.putExtra("catid", mpid);
					mIntent.putExtra("catname", catname);
					startActivity(mIntent);
					
					
					mpid = null;
					catname =null;
				}else if (moduleid.equals("13")) {//创业品牌
					Intent mIntent = new Intent(TongYongActivity1.this,
							PinPaiActivity2.class);
					mIntent.putExtra("mpid", moduleid);
					mIntent.putExtra("catid", mpid);
					mIntent.putExtra("catname", catname);
					startActivity(mIntent);
					
					
					mpid = null;
					catname =null;
				}else if (moduleid.equals("16")) {//产品选购
					Intent mIntent = new Intent(TongYongActivity1.this,
							ProductActivity4.class);
					mIntent.putExtra("mpid", moduleid);
					mIntent.putExtra("catid", mpid);
					mIntent.putExtra("catname", catname);
					startActivity(mIntent);
					
					
					mpid = null;
					catname =null;
				}else if (moduleid.equals("7")) {//行情
					Intent mIntent = new Intent(TongYongActivity1.this,
							HangQingActivity2.class);
					mIntent.putExtra("mpid", moduleid);
					mIntent.putExtra("catid", mpid);
					mIntent.putExtra("catname", catname);
					startActivity(mIntent);
					
					
					mpid = null;
					catname =null;
				} else if (moduleid.equals("8")) {//展会
					Intent mIntent = new Intent(TongYongActivity1.this,
							ZhanHuiActivity2.class);
					mIntent.putExtra("mpid", moduleid);
					mIntent.putExtra("catid", mpid);
					mIntent.putExtra("catname", catname);
					startActivity(mIntent);
					
					
					mpid = null;
					catname =null;
				}

			}
		});
	}

	@Override
	public void goBack(View v) {
		finish();
	}
	public void time(View v){
		// Sort state: 0/1 are time descending/ascending, 2/3 are price ascending/descending. The
		// first time tap from a price state gives descending (the default time order), and the
		// first price tap gives ascending.
		if (sortStep == 0) {
			sortOrder = "xd";// 升序
			sortStep=1;
		} else {
			sortOrder = "dx";// 降序
			sortStep=0;
		}
		sort ="time";
		refreshList();
		
	}
	
	public void price(View v){
		if (sortStep == 2) {
			sortOrder = "dx";// 降序
			sortStep=3;
		} else {
			sortOrder = "xd";// 升序
			sortStep=2;
		}
		sort ="price";
		refreshList();
	}
	
	public void sales(View v){
	}
	public void renqi(View v){
	}

	/**
	 * Requests the first page tagged "list"; the request is kept in the inherited request field
	 * and set to log its address.
	 */
	private void refreshList() {
		page = 0;

		request = HttpFactory.getClass2(this, this, "chilelist", moduleid,"list");

		request.setDebug(true);// 开启debug会在Log中打印出请求的地址

	}

	/**
	 * Same request as refreshList but tagged "more", so onFinish appends rows instead of replacing
	 * them.
	 */
	private void loadMoreList() {
		request = HttpFactory.getClass2(this, this, "chilelist", moduleid, "more");

		request.setDebug(true);// 开启debug会在Log中打印出请求的地址
	}

	@Override
	protected void processLogic() {
		refreshList();
	}
	@Override
	public void onFinish(boolean success, String json, String threadName) {
		super.onFinish(success, json, threadName);
		if (success) {
			if ("list".equals(threadName)) {
				// The list is replaced even for an empty reply, so a refresh that returns nothing
				// clears the screen.
				mList = new ArrayList<CommonListBean>();
				// Replies of six characters or fewer are treated as holding no rows.
				if(json.length()>6){
					mList = JSON.parseArray(json, CommonListBean.class);
					// Load-more is offered only when the page holds ten or more rows: 10 rows
					// enable it, and 7 rows turn it off.
					if (mList.size() > 9) {
						lv.setCanLoadMore(true);
					} else {
						lv.setCanLoadMore(false);
					}
				}else{
					this.alertToast("没有数据");
				}
				mListViewAdapter =new GoodsListViewAdapter4(mList, this);
				lv.setAdapter(mListViewAdapter);
				lv.onRefreshComplete();
			} else if ("more".equals(threadName)) {
				if(json.length()>6){
					try {
						// Rows are built by hand here, and only catid and catname are copied. A
						// missing key throws JSONException and takes the "no more data" path,
						// while rows added before that point stay in mList.
						JSONArray array = new JSONArray(json);

						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = (JSONObject) array.get(i);
							CommonListBean bean = new CommonListBean();
						
							
							bean.setCatid(jo.getString("catid"));
							bean.setCatname(jo.getString("catname"));
							mList.add(bean);
						}
						lv.onLoadMoreComplete();
						mListViewAdapter.notifyDataSetChanged();

					} catch (JSONException e) {
						e.printStackTrace();
						this.alertToast("没有更多数据");
						lv.setCanLoadMore(false);
						lv.onLoadMoreComplete();
					}
				}else{
					this.alertToast("没有更多数据");
					lv.setCanLoadMore(false);
					lv.onLoadMoreComplete();
				}
				lv.onLoadMoreComplete();
			}
			// The request dialog is suppressed while pulling or loading more and turned back on
			// after any response, and after a failed request below.
			is_alert_request_dialog = true;
		} else {
			// Both spinners are stopped because either a refresh or a load-more may be pending.
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
			if ("more".equals(threadName)) {
				// Undoes the increment from onLoadMore; for example, page 2 went to 3 for the
				// request and returns to 2.
				page -= 1;
			}
			is_alert_request_dialog = true;
		}
	}
	
	public class GoodsListViewAdapter4 extends BaseAdapter {
		// 填充数据的list
		private List<CommonListBean> list;
		private CommonListBean bean;
		// 上下文
		private Context context;
		// 用来导入布局
		private LayoutInflater inflater = null;
		private ImageLoader imageLoader;

		private DisplayImageOptions options;

		/**
		 * Each construction initialises the shared ImageLoader singleton with a default
		 * configuration and builds fade-in display options cached in memory and on disc.
		 */
		public GoodsListViewAdapter4(List<CommonListBean> list, Context context) {
			this.list = list;
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// 初始化universalimageloader
			ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
					context).build();
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(configuration);
			options = new DisplayImageOptions.Builder()
					.imageScaleType(ImageScaleType.EXACTLY)
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.displayer(new FadeInBitmapDisplayer(300))
					// 设置动画
					.imageScaleType(ImageScaleType.EXACTLY).build();
		}

		public int getCount() {
			return list == null ? 0 : list.size();
		}

		/**
		 * Returns the position itself rather than the row bean; the click handler reads rows from
		 * mList instead.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new view is inflated on every call and the recycled view is ignored; only the catname
		 * title is set.
		 */
		public View getView(int position, View vi, ViewGroup parent) {
			Holder holder = new Holder();
			vi = inflater.inflate(R.layout.item_main_grid7, null);
			holder.title_tv = (TextView) vi.findViewById(R.id.title_tv);
			
			bean = list.get(position);
			holder.title_tv.setText(bean.getCatname());
		
			return vi;
		}

		class Holder {
			public ImageView add_shopcar, random_c, imgv;
			public TextView title_tv, addtime_tv;
		}

}
	
}
