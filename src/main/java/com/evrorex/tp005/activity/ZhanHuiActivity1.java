/*
 * Shows a paged list of exhibition entries loaded from the server, filtered by a sub-category
 * picked from a slide-in panel and sorted by time or price. processLogic first requests the
 * category list, and its response picks the first category and triggers refreshList. refreshList
 * and loadMoreList share the page, sort, sx, moduleid and catid fields. Each request's last string
 * argument ("erjiList", "list" or "more") is matched against threadName in onFinish to route the
 * response. A "list" response replaces mList and builds a new adapter, while a "more" response
 * appends to that same mList in place.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.NewsAdapter;
import com.evrorex.tp005.adapter.SearchClassifyAdapter1;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.bean.ProductClassfyBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ImageLoadUtil;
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

/**
 * The activity passes itself as the callback to every HttpFactory request, and onFinish handles
 * the responses.
 */
public class ZhanHuiActivity1 extends BaseActivity {

	private static String TAG = "CategoryListActivity";
	private LinearLayout erjiLin;
	private ListView erjiList;
	private LikeNeteasePull2RefreshListView lv;
	private List<ProductClassfyBean> mList1;
	private GoodsListViewAdapter2 mListViewAdapter;
	private ClassfyAdapter mTOPAdapter;
	private TextView title_tv;
	private NewsAdapter mNewsAdapter;
	/**
	 * Null until the category response arrives or the user picks a category, and sent with both
	 * list requests.
	 */
	private String catid;
	/**
	 * Zero-based page index: reset to 0 by refreshList, incremented before a load-more, and
	 * decremented again when a "more" request fails so the next attempt asks for the same page.
	 */
	private int page = 0;
	private int sortMode = 0;
	private View view;
	private int pagesize = 10;
	private List<CommonListBean> mList = new ArrayList<CommonListBean>();
	private String num;
	/**
	 * The sort field and sx order are sent with every list request; time() and price() set them,
	 * and sx takes only "dx" or "xd".
	 */
	private String sort = "time";
	private String sx = "dx";
	/**
	 * True while the category panel is hidden; toErjifenlei and a category pick both flip it.
	 */
	private Boolean mark = true;
	private MCResource res;
	private String moduleid;
	private String pid;
	private int screenWidth;// 屏幕宽度
	private int screenHeigh;// 屏幕高度
	private WindowManager.LayoutParams lp;
	private int state = 1;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_category_list3_1"));
	}

	@Override
	protected void initView() {
		lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("lv"));
		lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
			public void onRefresh() {
				// Load-more is turned off during a refresh and turned back on only if the "list"
				// response brings back a full page.
				is_alert_request_dialog = false;
				page = 0;
				refreshList();
				lv.setCanLoadMore(false);
			}
		});

		lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				is_alert_request_dialog = false;
				// The page is advanced before the request, so a failed response must undo it in
				// onFinish.
				page++;
				loadMoreList();
			}
		});

		title_tv = (TextView) findViewById(res.getViewId("title_tv"));
		erjiList = (ListView) findViewById(res.getViewId("erjiList"));
		erjiLin = (LinearLayout) findViewById(res.getViewId("erjiLin"));

		// 获取模块id
		Bundle bundle = getIntent().getExtras();
		// moduleid stays null if the activity was started without extras, and is then passed as
		// null to every request.
		if (bundle != null) {
			moduleid = bundle.getString("mpid");
		}
		// 测量屏幕
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		Log.d("屏幕宽", "" + screenWidth);
		screenHeigh = dm.heightPixels;
		Log.d("屏幕高", "" + screenHeigh);
		lp = this.getWindow().getAttributes();
	}

	@Override
	protected void setOnClickListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position is offset by one because the pull-to-refresh list puts a header row at
				// position 0.
				CommonListBean bean = mList.get(position - 1);
				Intent intent = new Intent(ZhanHuiActivity1.this,
						ZhanHuiDetailsActivity.class);
				intent.putExtra("id", bean.getItemid());
				intent.putExtra("imgss", bean.getThumb());
				startActivity(intent);
			}
		});

		// Picking a category updates the title and catid, hides the panel and reloads from page 0
		// with the current sort; resetting mark lets the next toggle open the panel again.
		erjiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				title_tv.setText(mList1.get(position).getCatname());
				catid = mList1.get(position).getCatid();
				erjiLin.setVisibility(View.GONE);
				refreshList();
				mark = true;
			}
		});

		// Returning true consumes touches that land on the panel, so they do not reach the list
		// behind it.
		erjiLin.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * Opens or closes the category panel, building a new adapter each time it opens; before the
	 * category response arrives, or when it was empty, only a toast is shown.
	 */
	public void toErjifenlei(View v) {
		if (mList1 != null && mList1.size() > 0) {
			if (mark) {
				SearchClassifyAdapter1 adapter = new SearchClassifyAdapter1(
						mList1, this);
				erjiList.setAdapter(adapter);
				erjiLin.setVisibility(View.VISIBLE);
				mark = false;
			} else {
				erjiLin.setVisibility(View.GONE);
				mark = true;
			}
		} else {
			alertToast("当前无地区选项");
		}

	}

	@Override
	public void goBack(View v) {
		finish();
	}

	/*
	 * 时间排序
	 */
	public void time(View v) {
		// sortMode tracks which sort button was last pressed: 0 and 1 alternate the time order, 2 and
		// 3 the price order. Switching from price to time always starts with "xd".
		if (sortMode == 0) {
			sx = "xd";
			sortMode = 1;
		} else {
			sx = "dx";
			sortMode = 0;
		}
		sort = "time";
		refreshList();
	}

	/*
	 * 价格排序
	 */
	public void price(View v) {
		// The first price press, or the first one after a time press, gives "xd" with mode 2. A
		// second press gives "dx" with mode 3, and a third press gives "xd" with mode 2 again,
		// because mode 3 is not 2.
		if (sortMode == 2) {
			sx = "dx";
			sortMode = 3;
		} else {
			sx = "xd";
			sortMode = 2;
		}
		sort = "price";
		refreshList();
	}

	/*
	 * 销量排序
	 */
	public void sales(View v) {

	}

	/*
	 * 下拉刷新
	 */
	private void refreshList() {
		// Always page 0, so a new sort or category starts the list over instead of appending.
		page = 0;
		request = HttpFactory.getProductClassitemsNextList4(this, this,
				"zhanhui", "" + page, sort, sx, moduleid, catid, "list");
		request.setDebug(true);
	}

	private void loadMoreList() {
		// Uses whatever page the load-more listener just set, and tags the response "more" so it
		// is appended.
		request = HttpFactory.getProductClassitemsNextList4(this, this,
				"zhanhui", "" + page, sort, sx, moduleid, catid, "more");
		request.setDebug(true);
	}

	private void erjifenlei() {
		// Asks for the sub-categories of moduleid; the response is tagged "erjiList".
		request = HttpFactory.getClass2(this, this, "chilelist", moduleid,
				"erjiList");
		request.setDebug(true);
	}

	@Override
	protected void processLogic() {
		// Only the categories are fetched here; the item list is requested once their response
		// sets catid.
		erjifenlei();
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success) {
			if ("erjiList".equals(threadName)) {
				mList1 = new ArrayList<ProductClassfyBean>();
				// A body of six characters or fewer counts as no data and is not parsed, leaving
				// mList1 empty so the panel toggle shows its toast.
				if (respond.length() > 6) {
					mList1 = JSON.parseArray(respond, ProductClassfyBean.class);
					// The first category becomes the default title and filter before the first
					// list load.
					title_tv.setText(mList1.get(0).getCatname());
					catid = mList1.get(0).getCatid();
					refreshList();
				} else {
					alertToast("没有数据");
				}
			} else if ("list".equals(threadName)) {
				mList = new ArrayList<CommonListBean>();
				if (respond.length() > 6) {
					mList = JSON.parseArray(respond, CommonListBean.class);
				// Ten or more items, a full page, allow load-more; a shorter page means the end
				// has been reached.
				if (mList.size()>9) {
					lv.setCanLoadMore(true);
				}else {
					lv.setCanLoadMore(false);
				}

				} else {
					alertToast("没有数据");
				}
				// The adapter is rebuilt even when there is no data, so an empty response clears
				// the rows on screen.
				mListViewAdapter = new GoodsListViewAdapter2(mList, this);
				lv.setAdapter(mListViewAdapter);
				lv.onRefreshComplete();
			} else if ("more".equals(threadName)) {
				if (respond.length()>6) {
					try {
						// Items are parsed by hand. getString throws JSONException if any listed
						// key is missing, and beans added before the failing item stay in mList.
						JSONArray array = new JSONArray(respond);
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = (JSONObject) array.get(i);
							CommonListBean bean = new CommonListBean();
							bean.setItemid(jo.getString("itemid"));
							bean.setTitle(jo.getString("title"));
							bean.setLinkurl(jo.getString("linkurl"));
							bean.setFromtime(jo.getString("fromtime"));
							bean.setAddtime(jo.getString("addtime"));
							bean.setThumb(jo.getString("thumb"));
							bean.setKeyword(jo.getString("keyword"));
							bean.setAddress(jo.getString("address"));
							bean.setHallname(jo.getString("hallname"));							
							mList.add(bean);
						}
						lv.onLoadMoreComplete();
						// The adapter holds the same mList object that was just appended to, so a
						// notify is enough to show the new rows.
						mListViewAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						alertToast("没有更多数据");
						lv.setCanLoadMore(false);
						lv.onLoadMoreComplete();
						mListViewAdapter.notifyDataSetChanged();
					}
				}else{
					alertToast("没有更多数据");
					lv.setCanLoadMore(false);
					lv.onLoadMoreComplete();
				}
				lv.onLoadMoreComplete();
			}
			// Dialogs are suppressed during pull-to-refresh and load-more, and re-enabled once any
			// response has been handled, here or after a failure below.
			is_alert_request_dialog = true;
		} else {
			// On failure both indicators are stopped, because which one started the request is not
			// tracked; only a load-more rolls the page back.
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
			if ("more".equals(threadName)) {
				page -= 1;
			}
			is_alert_request_dialog = true;
		}
	}

	/**
	 * Row adapter for the item list. It reads the list it was given at construction, which is
	 * mList at that moment.
	 */
	public class GoodsListViewAdapter2 extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<CommonListBean> list;
		private CommonListBean bean;
		private DisplayImageOptions options;
		private ImageLoader imageLoader;

		public GoodsListViewAdapter2(List<CommonListBean> list, Context context) {
			this.list = list;
			this.context = context;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context).build();
			imageLoader = ImageLoader.getInstance();
			// This runs on every "list" response, because each one constructs a new adapter.
			imageLoader.init(config);
			options = new DisplayImageOptions.Builder()
					.imageScaleType(ImageScaleType.EXACTLY)
					.cacheInMemory(true).cacheOnDisc(true)
					.displayer(new FadeInBitmapDisplayer(300))
					.imageScaleType(ImageScaleType.EXACTLY).build();
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		/**
		 * Returns the position index, not the bean; the row click reads mList directly instead.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated for every position and convertView is ignored, so the Holder
			// only groups the views while this row is filled in.
			Holder holder = new Holder();
			View view = inflater.inflate(R.layout.lv_item5, null);
			holder.title_tv = (TextView) view.findViewById(R.id.title_tv);
			holder.addtime_tv = (TextView) view.findViewById(R.id.addtime_tv);
			holder.imgv = (ImageView) view.findViewById(R.id.imgv);
			holder.didian_tv = (TextView) view.findViewById(R.id.didian_tv);
			holder.content_tv = (TextView) view.findViewById(R.id.content_tv);
			holder.fromtime_tv = (TextView) view.findViewById(R.id.fromtime_tv);

			ViewGroup.LayoutParams imgLayoutParams = holder.imgv.getLayoutParams();
			// The image height is two thirds of the screen width. Integer division runs first, so a
			// width not divisible by 3 is rounded down before doubling.
			imgLayoutParams.height = (screenWidth / 3 * 2);// 得到ImageView的高图高度
			holder.imgv.setLayoutParams(imgLayoutParams);// 为ImageView 设置参数

			bean = list.get(position);

			// addtime is shown as a date only, fromtime as a date with hours and minutes.
			String times = ToolUtils.formatTime(bean.getAddtime(), "yyyy-MM-dd");
			String times1 = ToolUtils.formatTime(bean.getFromtime(),
					"yyyy-MM-dd HH:mm");
			holder.title_tv.setText(bean.getTitle());
			holder.didian_tv.setText(bean.getAddress());
			holder.fromtime_tv.setText(times1);
			holder.addtime_tv.setText("更新于" + times);
			holder.content_tv.setText(bean.getKeyword());

			String image = bean.getThumb();
			// With no thumbnail the image view is hidden. The row click still passes the empty
			// thumb to the details screen.
			if (!TextUtils.isEmpty(image)) {
				holder.imgv.setBackgroundDrawable(null);
				imageLoader.displayImage(image, holder.imgv, options);
				holder.imgv.setVisibility(View.VISIBLE);
			} else {
				holder.imgv.setVisibility(View.GONE);
			}

			return view;

		}

		class Holder {
			public TextView title_tv;// 标题
			public TextView addtime_tv;// 发布时间
			public TextView didian_tv;// 地点
			public TextView fromtime_tv;// 时间
			public ImageView imgv;// 图片
			public TextView content_tv;// 简介
			public ImageView add_shopcar;

		}
	}

	/**
	 * This adapter shows only each category's name.
	 */
	public class ClassfyAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<ProductClassfyBean> list;
		private ProductClassfyBean bean;
		private ImageLoadUtil loadUtil;
		private boolean isclick = false;

		public ClassfyAdapter(List<ProductClassfyBean> list, Context context) {
			this.list = list;
			this.context = context;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			loadUtil = new ImageLoadUtil();
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row, and only the category name is filled in.
			View view = inflater
					.inflate(R.layout.item_main_grid3_1, null);
			TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
			bean = list.get(position);
			title_tv.setText(bean.getCatname());
			return view;
		}
	}

}
