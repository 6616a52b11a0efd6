/*
 * Shows a paged, sortable list of exhibition items and opens a detail screen for the tapped row.
 * Pull-down, sort taps and the first load call refreshList, which asks HttpFactory for page 0
 * tagged "list". Load-more asks for the next page tagged "more". onFinish uses that tag to either
 * replace mList and rebuild the adapter, or append to mList. The inner adapter renders each
 * CommonListBean as a row with an image sized from the screen width stored in initView.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.NewsAdapter;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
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

public class ZhanHuiActivity extends BaseActivity {
	private static String TAG = "CategoryListActivity";
	private MCResource res;
	private LikeNeteasePull2RefreshListView lv;
	/**
	 * page is the zero-based page number sent with every request. sortMode holds the sort button
	 * state: 0 or 1 after a time tap, 2 or 3 after a price tap.
	 */
	private int page = 0,sortMode=0;
	private int pagesize = 10;
	private List<CommonListBean> mList = new ArrayList<CommonListBean>();
	private GoodsListViewAdapter2 mListViewAdapter;
	private TextView title_tv;
	private String catid;
	private String moduleid;
	private NewsAdapter mNewsAdapter;
	private int screenWidth;
	private int screenHeigh;
	/**
	 * sort and sx go unchanged into every request, so a load-more keeps the order chosen by the
	 * last sort tap.
	 */
	private String sort= "time";
	private String sx= "dx";
	private WindowManager.LayoutParams lp;
	private int state = 1;
	private String num;
	private String pid;
	private View view;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_category_list3"));
	}

	@Override
	protected void initView() {
		lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("lv"));
		lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				is_alert_request_dialog = false;
				// Pull-down starts again from the first page and turns load-more off until the
				// "list" response decides whether another page may exist.
				page = 0;
				refreshList();
				lv.setCanLoadMore(false);// 下拉时不能再加载
			}
		});
		lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				is_alert_request_dialog = false;
				// page is raised before the request goes out; onFinish lowers it again if a "more"
				// request fails.
				page++;
				loadMoreList();
			}
		});
		title_tv = (TextView) findViewById(res.getViewId("title_tv"));
		Bundle bundle = this.getIntent().getExtras();
		// Without extras, catid and moduleid stay null and are still passed as request parameters.
		if (bundle != null) {
			catid = bundle.getString("cat_id");
			moduleid = bundle.getString("pid");
			title_tv.setText(bundle.getString("cat_name"));
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 屏幕宽度
		screenWidth = dm.widthPixels;
		Log.d("屏幕宽", screenWidth + "");
		screenHeigh = dm.heightPixels;
		Log.d("屏幕高", screenHeigh + "");
		lp = this.getWindow().getAttributes();

	}

	@Override
	protected void setOnClickListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position - 1 skips the pull-to-refresh header row
				CommonListBean bean = mList.get(position - 1);
				Intent i = new Intent(ZhanHuiActivity.this,ZhanHuiDetailsActivity.class);
				i.putExtra("id", bean.getItemid());
				startActivity(i);
			}
		});
	}

	@Override
	public void goBack(View view) {
		finish();
	}

	public void time(View view) {
		// sortMode records the current sort state; 0 and 1 switch time sorting between "xd" and "dx",
		// and the first tap after a price sort always starts at "xd".
		if(sortMode==0){
			sx = "xd";
			sortMode=1;
		}else{
			// After price() leaves sortMode at 2 or 3, this branch runs, so a time tap that
			// follows a price sort sets "dx" and sortMode 0.
			sx = "dx";
			sortMode=0;
		}
		sort = "time";
		refreshList();
	}

	public void price(View view) {
		// Mirrors time(): a first price tap from either time state gives "xd" with sortMode 2, and
		// a second gives "dx" with 3.
		if(sortMode==2){
			sx = "dx";
			sortMode=3;
		}else{
			sx = "xd";
			sortMode=2;
		}
		sort = "price";
		refreshList();
	}

	public void sales(View view){
		
	}
	public void renqi(View view) {
		
	}

	private void refreshList() {
		// Every refresh, sort taps included, restarts at page 0. The final argument below is the
		// tag that onFinish compares thisCommand against.
		page = 0;
		request = HttpFactory.getProductClassitemsNextList4(this, this, "zhanhui", page + "", sort, sx, moduleid, catid, "list");
		request.setDebug(true);
	}

	private void loadMoreList() {
		request = HttpFactory.getProductClassitemsNextList4(this, this, "zhanhui", page + "", sort, sx, moduleid, catid, "more");
		request.setDebug(true);
	}

	@Override
	protected void processLogic() {
		refreshList();
	}

	@Override
	public void onFinish(boolean is_success, String respond, String thisCommand) {
		super.onFinish(is_success, respond, thisCommand);
		if (is_success) {
			if ("list".equals(thisCommand)) {
				// The adapter built further down wraps this same list object, which is why the
				// "more" branch can append to mList and only call notifyDataSetChanged.
				mList = new ArrayList<CommonListBean>();
				// Responses of six characters or fewer count as empty. The adapter is still
				// rebuilt on the empty list, so the old rows disappear.
				if (respond.length() > 6) {
					mList = JSON.parseArray(respond, CommonListBean.class);
					// Load-more is allowed only when the first page held ten or more items: 10
					// items enables it, 9 disables it.
					if (mList.size() > 9) {
						lv.setCanLoadMore(true);
					} else {
						lv.setCanLoadMore(false);// 下拉时不能再加载
					}
				} else {
					alertToast("没有数据");
				}
				mListViewAdapter = new GoodsListViewAdapter2(mList, this);
				lv.setAdapter(mListViewAdapter);
				lv.onRefreshComplete();
			} else if ("more".equals(thisCommand)) {
				if (respond.length() > 6) {
					try {

						// Beans are built key by key. getString throws JSONException if one of the
						// nine keys is missing, which ends the loop: items already added stay in
						// mList and load-more is switched off.
						JSONArray jsonArray = new JSONArray(respond);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = (JSONObject) jsonArray.get(i);
							CommonListBean bean = new CommonListBean();
							bean.setItemid(jsonObject.getString("itemid"));
							bean.setTitle(jsonObject.getString("title"));
							bean.setLinkurl(jsonObject.getString("linkurl"));
							bean.setFromtime(jsonObject.getString("fromtime"));
							bean.setAddtime(jsonObject.getString("addtime"));
							bean.setThumb(jsonObject.getString("thumb"));
							bean.setKeyword(jsonObject.getString("keyword"));
							bean.setAddress(jsonObject.getString("address"));
							bean.setHallname(jsonObject.getString("hallname"));
							mList.add(bean);
						}
						lv.onLoadMoreComplete();
						mListViewAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						alertToast("没有更多数据");
						lv.setCanLoadMore(false);
						lv.onLoadMoreComplete();
						mListViewAdapter.notifyDataSetChanged();
					}
				} else {
					alertToast("没有更多数据");
					lv.setCanLoadMore(false);
					lv.onLoadMoreComplete();
				}
				lv.onLoadMoreComplete();
			}
			// Restores the flag that both listeners cleared, on success here and on failure below,
			// so later requests go back to the default.
			is_alert_request_dialog = true;
		} else {
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
			if ("more".equals(thisCommand)) {
				// Undoes the increment from onLoadMore, so the next load-more asks for the same
				// page again.
				page -= 1;
			}
			is_alert_request_dialog = true;
		}
	}

	public class GoodsListViewAdapter2 extends BaseAdapter {
		private List<CommonListBean> list;
		private Context context;
		private LayoutInflater inflater;
		private ImageLoader imageLoader;
		private DisplayImageOptions options;
		private CommonListBean bean;

		/**
		 * Each new adapter, which means each "list" response, calls init on the shared ImageLoader
		 * instance with a default configuration.
		 */
		public GoodsListViewAdapter2(List<CommonListBean> list, Context context) {
			this.list = list;
			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(config);
			options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true).cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(300)).imageScaleType(ImageScaleType.EXACTLY).build();
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the bean; the click handler reads mList directly instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is never reused, so Holder only
			// gathers the view lookups for this one call.
			Holder holder = new Holder();
			convertView = inflater.inflate(R.layout.lv_item5, null);
			holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.addtime_tv = (TextView) convertView.findViewById(R.id.addtime_tv);
			holder.imgv = (ImageView) convertView.findViewById(R.id.imgv);
			holder.didian_tv = (TextView) convertView.findViewById(R.id.didian_tv);
			holder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
			holder.fromtime_tv = (TextView) convertView.findViewById(R.id.fromtime_tv);

			ViewGroup.LayoutParams imgLayoutParams = holder.imgv.getLayoutParams();
			// The image height is two thirds of the screen width; dividing first keeps the result an
			// integer.
			imgLayoutParams.height = screenWidth/3*2;
			holder.imgv.setLayoutParams(imgLayoutParams);

			// bean is an adapter field overwritten for each row, so after drawing it holds the
			// last bound item.
			bean = list.get(position);

			// addtime is shown as a date only, while fromtime also shows hour and minute.
			String times = ToolUtils.formatTime(bean.getAddtime(), "yyyy-MM-dd");
			String times1 = ToolUtils.formatTime(bean.getFromtime(), "yyyy-MM-dd HH:mm");
			
			holder.title_tv.setText(bean.getTitle());
			holder.didian_tv.setText(bean.getAddress());
			holder.fromtime_tv.setText(times1);
			holder.addtime_tv.setText("更新于"+times);
			holder.content_tv.setText(bean.getKeyword());

			String image = bean.getThumb();
			// Rows without a thumb hide the image with GONE, which takes it out of the layout.
			// Rows with a thumb clear the background and load the image with the 300 ms fade-in
			// set in options.
			if (!TextUtils.isEmpty(image)) {
				holder.imgv.setBackgroundDrawable(null);
				imageLoader.displayImage(image, holder.imgv, options);
				holder.imgv.setVisibility(View.VISIBLE);
			} else {
				holder.imgv.setVisibility(View.GONE);
			}

			return convertView;
		}

		class Holder {
			public TextView title_tv;
			public TextView didian_tv;
			public TextView content_tv;
			public TextView addtime_tv;
			public TextView fromtime_tv;
			public ImageView imgv;
			public ImageView add_shopcar;
		}
	}

}
