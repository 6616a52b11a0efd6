/*
 * Shows a paged list of exhibitions for one module, filtered by a category chosen from a drop-down
 * popup, and opens a detail screen when a row is tapped. processLogic first requests the category
 * list. Its response picks the default catid, labels the filter bar, and then sends either the
 * category list request or, when the intent carried a keyword, the search request. Every response
 * comes back through onFinish, keyed by a thread name ("par_list", "list", "list1", "more"), which
 * rebuilds or extends the adapter over mList or mList2. The fields page, sort, sx, time and catid
 * are request parameters shared by the sort buttons, the filter popup and the pull and load
 * listeners, which change them before calling refreshList or loadMoreList.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.DetailRightAdapter;
import com.evrorex.tp005.adapter.NewsAdapter;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.bean.ProductClassfyBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.Dp2pxUtil;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhanHuiActivity2 extends BaseActivity {
	/**
	 * 资源管理器
	 */
	private MCResource res;
	private static String TAG = "CategoryListActivity";
	/**
	 * Defaults to "8", but any intent extras replace it with the "mpid" extra, which is null when
	 * that key is absent.
	 */
	private String moduleid = "8";
	/**
	 * Zero-based page index, sent as a string. refreshList resets it to 0, onLoadMore raises it
	 * before loadMoreList, and a failed "more" response lowers it again.
	 */
	private int page = 0;
	private int sortMode = 0;
	private int pagesize = 10;
	/**
	 * 来自refreshList()
	 */
	private List<CommonListBean> mList = new ArrayList<>();
	/**
	 * 来自refreshList1()
	 */
	private List<CommonListBean> mList2 = new ArrayList<>();
	private String keyword = "";
	/**
	 * 列表适配器，数据来自 mList 或 mList2
	 */
	private GoodsListViewAdapter2 mListViewAdapter;
	private NewsAdapter mNewsAdapter;
	/**
	 * 分类菜单适配器
	 */
	private ClassfyAdapter mTOPAdapter;
	private LikeNeteasePull2RefreshListView lv;
	private TextView title_tv;// title标题
	private List<ProductClassfyBean> mList1;// 产品分类列表
	/**
	 * Category filter sent with every list request. It comes from the intent, else from the first
	 * category in the "par_list" response, or later from a popup pick.
	 */
	private String catid, num;
	private String pid;
	private String sort = "time";
	/**
	 * Direction token sent alongside sort; time() and price() flip it between "dx" and "xd".
	 */
	private String sx = "dx";
	private Boolean mark = true;
	private DisplayImageOptions options;
	private int state = 1;
	/**
	 * Time ordering sent with list requests. paixu toggles it between "desc" and "asc", and a
	 * category pick resets it to "desc"; iv_time_paixu's icon always follows it.
	 */
	private String time = "desc";

	/**
	 * 筛选
	 */
	private PopupWindow popupWindow;
	// 筛选
	private LinearLayout LL_shaixuan;
	private TextView tv_shaixuan;
	private View view;
	private ImageView iv_time_paixu;
	private FrameLayout mubu;
	/**
	 * Categories from the "par_list" response, feeding both the filter popup and the default
	 * catid.
	 */
	private List<CommonListBean> commonListBeans;
	private WindowManager.LayoutParams lp;
	private int screenWidth;
	private int screenHeigh;

	@Override
	protected void setContentView() {
		// The layout and the list view are looked up by resource name through MCResource.
		res = MCResource.getInstance(this);

		this.setContentView(res.getLayoutId("activity_category_list3_2"));
	}

	@Override
	protected void initView() {
		// 筛选
		View view = findViewById(R.id.inc_shaixaun);
		tv_shaixuan = (TextView) view.findViewById(R.id.tv_shaixuan);
		LL_shaixuan = (LinearLayout) view.findViewById(R.id.shaixuan);
		iv_time_paixu = (ImageView) view.findViewById(R.id.iv_time_paixu);
		mubu = (FrameLayout) findViewById(R.id.mubu);
		lv = (LikeNeteasePull2RefreshListView) findViewById(res
				.getViewId("lv"));
		lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A keyword missing from the extras reads as null, which TextUtils.isEmpty treats
				// like "", so the category list is refreshed rather than the search.
				if (TextUtils.isEmpty(keyword)) {
					// 刷新列表
					page = 0;
					refreshList();

				} else {
					// 刷新搜索列表
					refreshList1();
				}

			}
		});
		lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Load-more requests run without the request dialog. The flag is set back to true
				// once the response, or its failure, is handled, and by refreshList.
				is_alert_request_dialog = false;
				page++;
				loadMoreList();
			}
		});
		title_tv = (TextView) findViewById(res.getViewId("title_tv"));
		// 判断Bundle是否为空
		Bundle bundle = getIntent().getExtras();

		if (bundle != null) {
			moduleid = bundle.getString("mpid");
			catid = bundle.getString("catid");
			keyword = bundle.getString("keyword");
			title_tv.setText(bundle.getString("catname"));
		}
		// 获取屏幕的分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		Log.d("屏幕宽", "" + screenWidth);
		screenHeigh = dm.heightPixels;
		Log.d("屏幕高", "" + screenHeigh);

		lp = getWindow().getAttributes();

		// Options used by the exhibition adapter: images are cached in memory and on disc, scaled
		// down by an integer factor, decoded as RGB_565 (two bytes per pixel), and faded in over
		// 300 ms.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(
						true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				/**
				 * 设置整体动画效果
				 */
				.displayer(new FadeInBitmapDisplayer(300)).build();

	}

	@Override
	protected void setOnClickListener() {

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!TextUtils.isEmpty(keyword)) {
					// List positions run one ahead of the data, so position 1 opens item 0. Rows
					// come from the search list while a keyword is set, otherwise from the
					// category list.
					CommonListBean bean = mList2.get(position - 1);
					Intent intent = new Intent(ZhanHuiActivity2.this,
							ZhanHuiDetailsActivity.class);
					intent.putExtra("id", bean.getItemid());
					intent.putExtra("imgss", bean.getThumb());
					startActivity(intent);
				} else {
					CommonListBean bean = mList.get(position - 1);
					Intent intent = new Intent(ZhanHuiActivity2.this,
							ZhanHuiDetailsActivity.class);
					intent.putExtra("id", bean.getItemid());
					intent.putExtra("imgss", bean.getThumb());
					startActivity(intent);
				}

			}
		});

	}

	@Override
	public void goBack(View v) {

		this.finish();
	}

	/**
	 * 排序
	 * 
	 * @param v
	 */
	public void time(View v) {

		// time and price share the counter sortMode. Values 0 and 1 belong to time sorting, 2 and 3
		// to price sorting. Switching from one sort to the other starts price at "xd" and time at
		// whichever direction sortMode gives.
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

	public void price(View v) {
		// Only sortMode 2 leads to "dx". From 0, 1 or 3 the price sort starts at "xd", so three
		// taps in a row give xd (2), dx (3), xd (2).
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

	/**
	 * 切换时间排序方向并刷新
	 * 
	 * @param view
	 */
	public void paixu(View view) {
		// A "more" response can turn load-more off, so a new ordering turns it back on before
		// reloading from the first page.
		if (!lv.isCanLoadMore()) {
			lv.setCanLoadMore(true);
		}
		// The asc state shows icon sanjiao1 and the desc state shows sanjiao.
		if (time.equals("desc")) {
			time = "asc";
			iv_time_paixu.setBackgroundResource(R.drawable.sanjiao1);
			refreshList();
		} else {
			time = "desc";
			iv_time_paixu.setBackgroundResource(R.drawable.sanjiao);
			refreshList();
		}
	}

	/**
	 * 筛选
	 * 
	 * @param view
	 */
	public void showWindows(View view) {

		// Only the horizontal offset reaches showAsDropDown: the popup drops directly beneath the
		// filter bar, shifted 100 px right.
		showPopupWindow(100, 200);
	}

	private void showPopupWindow(int xoff, int yoff) {
		// A fresh adapter and list view are built on each opening, over the current category list.
		DetailRightAdapter adapter = new DetailRightAdapter(commonListBeans,
				this);
		ListView listview = new ListView(this);
		listview.setBackgroundColor(Color.WHITE);
		listview.setMinimumHeight(Dp2pxUtil.px2dip(this, 20));
		listview.setAdapter(adapter);
		popupWindow = new PopupWindow(this);
		popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		// The popup is as wide as the filter bar.
		popupWindow.setWidth(LL_shaixuan.getWidth());
		// A background drawable, together with the focusable and outside-touchable flags, lets a
		// tap outside the popup dismiss it.
		popupWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(listview);
		// mubu is shown while the popup is open and hidden again by the dismiss listener.
		mubu.setVisibility(View.VISIBLE);
		popupWindow.showAsDropDown(LL_shaixuan, xoff, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				mubu.setVisibility(View.GONE);
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions here index commonListBeans directly, with no offset. A pick resets the
				// time order and its icon, adopts the category's id and name, reopens load-more
				// and reloads from page 0.
				popupWindow.dismiss();
				time = "desc";
				iv_time_paixu.setBackgroundResource(R.drawable.sanjiao);
				catid = commonListBeans.get(position).getCatid();
				tv_shaixuan.setText(commonListBeans.get(position).getCatname());
				if (!lv.isCanLoadMore()) {
					lv.setCanLoadMore(true);
				}
				refreshList();
			}
		});
	}

	public void sales(View v) {
	}

	/**
	 * 刷新产品列表
	 */
	private void refreshList() {
		// The category list request shows the request dialog and always starts over at page 0 with
		// the current sort, sx, time and catid.
		is_alert_request_dialog = true;
		// The category list is shown from here on, so click and pull leave the search.
		keyword = "";
		lv.setCanLoadMore(true);
		// 让下标为第一下标
		page = 0;

		// 产品分类列表
		request = HttpFactory.getProductClassitemsNextList4ByTime(this, this,
				"zhanhui", page + "", sort, sx, moduleid, time, catid, "list");
		request.setDebug(true);

	}

	/**
	 * 刷新搜索列表
	 */
	private void refreshList1() {

		// 搜索列表
		// The search request has no page argument. Pull-to-refresh with a keyword reloads the
		// whole result.
		request = HttpFactory.getSearch2(this, this, "search", keyword,
				moduleid, "list1");
		request.setDebug(true);

	}

	/**
	 * 加载更多列表
	 */
	private void loadMoreList() {
		// Sends the same parameters as refreshList with the raised page, under the name "more", so
		// the rows are appended rather than replacing the list.
		request = HttpFactory.getProductClassitemsNextList4ByTime(this, this,
				"zhanhui", page + "", sort, sx, moduleid, time, catid, "more");
		request.setDebug(true);
	}

	@Override
	protected void onDestroy() {
		// The image loader is application-wide, so this clears cached bitmaps for every screen
		// that uses it.
		super.onDestroy();
		// 清除image缓存
		IApplication.getInstance().imageLoader.clearMemoryCache();
	}

	@Override
	protected void processLogic() {
		// 分类父列表
		request = HttpFactory.getClass2(this, this,
				"chilelist", moduleid, "par_list");
		request.setDebug(true);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		// The base class handles the response first, before it is dispatched by thread name.
		super.onFinish(success, respond, threadName);
		if (success) {
			if ("par_list".equals(threadName)) {
				commonListBeans = JSON.parseArray(respond, CommonListBean.class);
				// Without a catid from the intent the first category, if any, becomes the default
				// filter. Only after the categories arrive is the first list or search request sent.
				if (TextUtils.isEmpty(catid) && commonListBeans.size() > 0) {
					catid = commonListBeans.get(0).getCatid();
				}
				// The filter label takes the name of the category matching catid; if none matches,
				// the label is left unchanged.
				for (CommonListBean bean : commonListBeans) {
					if (bean.getCatid().equals(catid)) {
						tv_shaixuan.setText(bean.getCatname());
					}
				}
				if (TextUtils.isEmpty(keyword)) {
					refreshList();
				} else {
					refreshList1();
				}

			} else if ("list".equals(threadName)) {
				mList = new ArrayList<CommonListBean>();
				// Responses of six characters or fewer count as no data: the list becomes empty
				// and a toast is shown.
				if (respond.length() > 6) {
					mList = JSON.parseArray(respond, CommonListBean.class);

					// Fewer than ten rows marks the last page: seven rows turn load-more off,
					// while ten leave it on.
					if (mList.size() < 10) {
						lv.setCanLoadMore(false);
					} else {
						lv.setCanLoadMore(true);
					}
				} else {
					alertToast("没有数据");
				}
				// A new adapter is bound to the new mList object, so later appends to mList from
				// "more" responses show up through this adapter.
				mListViewAdapter = new GoodsListViewAdapter2(mList, this);

				lv.setAdapter(mListViewAdapter);

				lv.onRefreshComplete();

			} else if ("list1".equals(threadName)) {
				mList2 = new ArrayList<CommonListBean>();
				if (respond.length() > 6) {
					mList2 = JSON.parseArray(respond, CommonListBean.class);

				} else {
					alertToast("没有数据");
				}
				// The search result replaces the adapter with one over mList2. Taps then read from
				// mList2 while the keyword stays set.
				mListViewAdapter = new GoodsListViewAdapter2(mList2, this);

				lv.setAdapter(mListViewAdapter);

				lv.onRefreshComplete();
				mListViewAdapter.notifyDataSetChanged();
			} else if ("more".equals(threadName)) {

				if (respond.length() > 6) {
					try {
						// Each field is read with getString, so a missing key throws
						// JSONException. Rows added before the failing element remain in mList,
						// and load-more is turned off.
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
							// Rows are appended to mList, the list on screen: the search list offers
							// no load-more, and a category pick or reorder leaves the search.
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

			// Both success and failure paths restore the request dialog, undoing the flag that
			// onLoadMore cleared.
			is_alert_request_dialog = true;
		} else {
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
			// Rolling back lets the next load-more ask for the same page again: if page 2 fails,
			// page returns to 1, and the next onLoadMore raises it to 2.
			if ("more".equals(threadName)) {
				page -= 1;
			}
			is_alert_request_dialog = true;
		}
	}

	/**
	 * 分类列表适配器
	 */
	public class ClassfyAdapter extends BaseAdapter {
		private List<ProductClassfyBean> list;
		private Context context;
		private LayoutInflater inflater;
		private ProductClassfyBean bean;
		private boolean isclick = false;

		public ClassfyAdapter(List<ProductClassfyBean> list, Context context) {
			super();
			this.list = list;
			this.context = context;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Both adapters return the position itself from getItem, not the bean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.item_main_grid3_1, null);
			TextView title_tv = (TextView) view.findViewById(R.id.title_tv);

			bean = list.get(position);
			title_tv.setText(bean.getCatname());

			return view;
		}
	}

	/**
	 * 展会列表适配器
	 */
	public class GoodsListViewAdapter2 extends BaseAdapter {

		private List<CommonListBean> list;
		private Context context;

		private LayoutInflater inflater;
		/**
		 * 产品bean
		 */
		private CommonListBean bean;

		public GoodsListViewAdapter2(List<CommonListBean> list, Context context) {
			super();
			this.list = list;
			this.context = context;

			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
			Holder holder = null;
			// Rows are inflated only when no recycled view is supplied; a Holder stored as the
			// view's tag keeps the looked-up child views.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.lv_item5, null);
				holder.title_tv = (TextView) convertView
						.findViewById(R.id.title_tv);
				holder.addtime_tv = (TextView) convertView
						.findViewById(R.id.addtime_tv);

				holder.imgv = (ImageView) convertView.findViewById(R.id.imgv);
				holder.didian_tv = (TextView) convertView
						.findViewById(R.id.didian_tv);
				holder.content_tv = (TextView) convertView
						.findViewById(R.id.content_tv);
				holder.fromtime_tv = (TextView) convertView
						.findViewById(R.id.fromtime_tv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			bean = list.get(position);

			// The add time is shown as a date after "更新于", and the start time as a date with hours
			// and minutes.
			String times = ToolUtils.formatTime(bean.getAddtime(),
					"yyyy-MM-dd");
			String times1 = ToolUtils.formatTime(bean.getFromtime(),
					"yyyy-MM-dd HH:mm");

			holder.title_tv.setText(bean.getTitle());
			holder.didian_tv.setText(bean.getAddress());
			holder.fromtime_tv.setText(times1);
			holder.addtime_tv.setText("更新于" + times);
			holder.content_tv.setText(bean.getKeyword());
			String image = bean.getThumb();
			// The placeholder is set before loading, so a recycled row does not keep the previous
			// row's picture while the new one loads.
			holder.imgv.setImageResource(R.drawable.dianpumeitupian);
			if (!TextUtils.isEmpty(image)) {
				// 清除已设置的背景颜色
				holder.imgv.setBackgroundDrawable(null);
				IApplication.getInstance().imageLoader.displayImage(image,
						holder.imgv, options);
				holder.imgv.setVisibility(View.VISIBLE);
			} else {
				// Without a thumb, the placeholder is also set as the background.
				holder.imgv.setBackgroundResource(R.drawable.dianpumeitupian);
			}

			return convertView;

		}

		/**
		 * Holds the child views found once per inflated row, so getView can refill a recycled row
		 * without searching again.
		 */
		class Holder {
			/**
			 * 产品图标
			 */
			public ImageView imgv;
			/**
			 * 关键词
			 */
			public TextView content_tv;
			/**
			 * 添加购物车
			 */
			public ImageView add_shopcar;
			/**
			 * 标题
			 */
			public TextView title_tv;
			/**
			 * 更新时间
			 */

			public TextView addtime_tv;
			/**
			 * 地点
			 */
			public TextView didian_tv;
			/**
			 * 展会时间
			 */
			public TextView fromtime_tv;

		}

	}
}
