/*
 * Shows a brand list for one module as a grid, filtered by a category and sorted by time, with a
 * pull-to-refresh list supplying the refresh and load-more gestures. initView reads moduleid,
 * catid and keyword from the intent, and processLogic then requests the categories. onFinish
 * handles that "par_list" reply, picks a default category and requests either the category list
 * ("list") or a keyword search ("list1"). Each request passes this activity as its callback along
 * with a name, and onFinish dispatches on that name: it replaces mList or mSearchList, appends to
 * mList for "more", or fills mDiqu. Sort taps, the time arrow and the category dropdown all change
 * shared fields and call refreshList again from page 0.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.DetailRightAdapter;
import com.evrorex.tp005.adapter.GoodsListViewAdapter1;
import com.evrorex.tp005.adapter.NewsAdapter;
import com.evrorex.tp005.adapter.SearchClassifyAdapter;
import com.evrorex.tp005.bean.ClassBean;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.bean.ProductClassfyBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.Dp2pxUtil;
import com.evrorex.tp005.util.ImageLoadUtil;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinPaiActivity2 extends BaseActivity {
	private static String TAG = "CategoryListActivity";
	private ListView classfy_lv;
	private ClassfyAdapter mTOPAdapter;
	private List<ProductClassfyBean> mErji;
	private LinearLayout time_lin, shunxu_lin, hangye_lin, diqu_lin, shaixuan;
	/**
	 * Default module id; replaced by the intent's "mpid" extra whenever extras exist.
	 */
	private String moduleid = "13";
	private TextView title_tv, sales_tv, price_tv, renqi_tv, time_tv;
	/**
	 * True while the area list is hidden; renqi flips it on each tap that has areas to show.
	 */
	private Boolean mark = true;
	private List<ClassBean> mDiqu = new ArrayList<ClassBean>();
	/**
	 * page is the zero-based page sent with each list request; sortStep holds the last sort button
	 * state, 0 or 1 for time and 2 or 3 for price.
	 */
	private int page = 0, sortStep = 0, pagesize = 10;
	/**
	 * mList holds category results and grows on load-more, mSearchList holds keyword results; the
	 * grid shows whichever was loaded last.
	 */
	private List<CommonListBean> mList = new ArrayList<CommonListBean>(),
			mSearchList = new ArrayList<CommonListBean>();
	/**
	 * A non-empty keyword switches pulls to the search request; sort and sortOrder are sent with
	 * every list request.
	 */
	private String keyword = "", sort = "time", sortOrder = "dx", area;
	private GridView mgv;
	private ImageButton search_ibt, search_ibt1;
	private FrameLayout frameLayout;
	private ImageView iv_time_paixu;
	private LikeNeteasePull2RefreshListView refresh_lv;
	private NewsAdapter mNewsAdapter;

	private FrameLayout mubu;
	private int screenHeigh;
	private PopupWindow popupWindow;
	private int screenWidth;
	private GoodsListViewAdapter1 mListViewAdapter;
	private TextView tv_shaixuan;
	/**
	 * Categories from the "par_list" reply; they back the dropdown and the default catid.
	 */
	private List<CommonListBean> commonListBeans;
	private String catid;
	private String pid;
	private String num;
	/**
	 * Set to 0 or 1 by the two search buttons.
	 */
	private int state = 1;
	/**
	 * Time order sent with list requests, toggled between "desc" and "asc" by paixu and reset to
	 * "desc" by a category pick.
	 */
	private String time = "desc";
	private MCResource res;
	private String areaid;
	private View view;

	@Override
	protected void setContentView() {
		// initView resolves most view ids through res, so it relies on res being set here first.
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_category_list13_2"));
	}

	@Override
	protected void initView() {
		// The filter bar is an included layout, so its label, container and arrow are looked up
		// inside it.
		View view = findViewById(R.id.inc_shaixaun);
		tv_shaixuan = (TextView) view.findViewById(R.id.tv_shaixuan);
		shaixuan = (LinearLayout) view.findViewById(R.id.shaixuan);
		iv_time_paixu = (ImageView) view.findViewById(R.id.iv_time_paixu);
		mubu = (FrameLayout) findViewById(R.id.mubu);

		refresh_lv = (LikeNeteasePull2RefreshListView) findViewById(res
				.getViewId("refresh_lv"));
		View view_lv = LayoutInflater.from(this).inflate(
				res.getLayoutId("lv_inc_top4"), null);
		refresh_lv.addHeaderView(view_lv);
		// This adapter reports zero items, so the list renders only its header; it serves for its
		// refresh and load-more callbacks, while records are bound to the grid mgv.
		refresh_lv.setAdapter(new BaseAdapter()
		{

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				return null;
			}

			@Override
			public long getItemId(int position)
			{
				return 0;
			}

			@Override
			public Object getItem(int position)
			{
				return null;
			}

			@Override
			public int getCount()
			{
				return 0;
			}
		});
		time_lin = (LinearLayout) findViewById(res.getViewId("time_lin"));// 时间排序
		shunxu_lin = (LinearLayout) findViewById(res.getViewId("shunxu_lin"));
		hangye_lin = (LinearLayout) findViewById(res.getViewId("hangye_lin"));
		diqu_lin = (LinearLayout) findViewById(res.getViewId("diqu_lin"));
		classfy_lv = (ListView) findViewById(res.getViewId("classfy_lv"));
		time_tv = (TextView) findViewById(res.getViewId("time_tv"));
		title_tv = (TextView) findViewById(res.getViewId("title_tv"));
		sales_tv = (TextView) findViewById(res.getViewId("sales_tv"));
		price_tv = (TextView) findViewById(res.getViewId("price_tv"));
		renqi_tv = (TextView) findViewById(res.getViewId("renqi_tv"));

		refresh_lv
				.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener()
				{
					@Override
					public void onRefresh()
					{
						// With a keyword the pull repeats the search, which takes no page;
						// otherwise the category list reloads from page 0.
						if (TextUtils.isEmpty(keyword))
						{
							page = 0;
							refreshList();
						}
						else
						{
							refreshList1();
						}
					}
				});
		refresh_lv
				.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener()
				{
					@Override
					public void onLoadMore()
					{
						// Load-more runs without the request dialog; onFinish turns the flag back
						// on.
						is_alert_request_dialog = false;
						// page rises before the request; a failed "more" reply in onFinish takes
						// it back down by one.
						page++;
						loadMoreList();
					}
				});

		mgv = (GridView) findViewById(res.getViewId("mgv"));
		search_ibt = (ImageButton) findViewById(res.getViewId("search_ibt"));// 搜索按钮
		search_ibt1 = (ImageButton) findViewById(res.getViewId("search_ibt1"));// 固定标题搜搜按钮
		frameLayout = (FrameLayout) findViewById(res.getViewId("fl"));
		frameLayout.setVisibility(View.GONE);
		// 获取传过来的值
		Bundle extras = getIntent().getExtras();
		// Each extra read here replaces the field's default, so a missing "mpid" or "keyword"
		// leaves null rather than "13" or the empty string.
		if (extras != null) {
			moduleid = extras.getString("mpid");
			catid = extras.getString("catid");
			keyword = extras.getString("keyword");
			title_tv.setText(extras.getString("catname"));
		}

	}

	public void paixu(View view) {
		// Reopens load-more that an earlier short page or failed load switched off.
		if (!refresh_lv.isCanLoadMore()) {
			refresh_lv.setCanLoadMore(true);
		}

		// Each tap flips the order and its arrow: desc becomes asc with sanjiao1, and a second tap
		// brings back desc with sanjiao.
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

	public void showWindows(View view) {
		// The dropdown lists commonListBeans, so it depends on the "par_list" reply having
		// arrived.
		showPopupWindow(100, 200);
	}

	/**
	 * Shows the category list from the "par_list" response as a dropdown under the filter bar;
	 * xoff is the x offset and yoff is not used.
	 */
	private void showPopupWindow(int xoff, int yoff) {
		DetailRightAdapter adapter = new DetailRightAdapter(commonListBeans,
				PinPaiActivity2.this);
		ListView listview = new ListView(this);
		listview.setBackgroundColor(Color.WHITE);
		listview.setMinimumHeight(Dp2pxUtil.px2dip(this, 20));
		listview.setAdapter(adapter);
		// With a background set and the window focusable and outside-touchable, a tap outside
		// closes it, and the dismiss listener then hides the mubu overlay shown below.
		popupWindow = new PopupWindow(this);
		popupWindow.setHeight(LayoutParams.FILL_PARENT);
		// The window is exactly as wide as the filter bar it drops from.
		popupWindow.setWidth(shaixuan.getWidth());
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(listview);
		mubu.setVisibility(View.VISIBLE);
		popupWindow.showAsDropDown(shaixuan, xoff, 0);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				mubu.setVisibility(View.GONE);
			}
		});

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow.dismiss();
				// Picking a category resets the time order to descending and requests page 0 of
				// that category.
				time = "desc";
				iv_time_paixu.setBackgroundResource(R.drawable.sanjiao);
				catid = commonListBeans.get(position).getCatid();
				tv_shaixuan.setText(commonListBeans.get(position).getCatname());
				if (!refresh_lv.isCanLoadMore()) {
					refresh_lv.setCanLoadMore(true);
				}
				refreshList();
			}
		});
	}

	@Override
	protected void setOnClickListener() {
		// 点击条目
		mgv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CommonListBean bean;
				Intent intent;
				// The grid shows mList when there is no keyword and mSearchList otherwise, so the
				// tapped position indexes the list that matches the current mode.
				if (TextUtils.isEmpty(keyword)) {
					bean = mList.get(position);
					intent = new Intent(PinPaiActivity2.this,
							PinPaiDetailsActivity.class);
					intent.putExtra("id", bean.getItemid());
					startActivity(intent);
					return;
				}
				bean = mSearchList.get(position);
				intent = new Intent(PinPaiActivity2.this,
						PinPaiDetailsActivity.class);
				intent.putExtra("id", bean.getItemid());
				startActivity(intent);

			}
		});
		// 搜索按钮
		search_ibt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The two buttons swap places and show or hide refresh_lv along with them.
				search_ibt1.setVisibility(View.VISIBLE);
				search_ibt.setVisibility(View.GONE);
				refresh_lv.setVisibility(View.VISIBLE);
				state = 0;
			}
		});
		// 固定标题搜索按钮
		search_ibt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search_ibt.setVisibility(View.VISIBLE);
				search_ibt1.setVisibility(View.GONE);
				refresh_lv.setVisibility(View.GONE);
				state = 1;
			}
		});

	}

	// 返回按钮
	@Override
	public void goBack(View v) {
		finish();
	}

	// 时间
	public void time(View v) {
		// From step 0 it sends "xd" and sets 1; from 1, 2 or 3 it sends "dx" and sets 0, so
		// tapping time right after price starts with "dx".
		if (sortStep == 0) {
			sortOrder = "xd";
			sortStep = 1;
		} else {
			sortOrder = "dx";
			sortStep = 0;
		}
		sort = "time";
		// 时间点击事件
		refreshList();
	}

	// 价格
	public void price(View v) {
		// From step 2 it sends "dx" and sets 3; from any other step it sends "xd" and sets 2, so
		// repeated taps alternate xd, dx, xd.
		if (sortStep == 2) {
			sortOrder = "dx";
			sortStep = 3;
		} else {
			sortOrder = "xd";
			sortStep = 2;
		}
		sort = "price";
		refreshList();
	}

	// 销量
	public void sales(View v) {
	}

	// 人气
	public void renqi(View v) {
		// mDiqu is filled only by a "diqu" reply in onFinish; until then a tap just shows the
		// toast.
		if (mDiqu.size() > 0) {
			if (mark) {
				SearchClassifyAdapter adapter = new SearchClassifyAdapter(
						mDiqu, this);
				classfy_lv.setAdapter(adapter);
				classfy_lv.setVisibility(View.VISIBLE);
				mark = false;
			} else {
				classfy_lv.setVisibility(View.GONE);
				mark = true;
			}
		} else {
			alertToast("当前无地区选项");
		}

	}

	// 下拉刷新
	private void refreshList() {
		// The grid shows the category list from here on, so taps, pulls and load-more follow it.
		keyword = "";
		// Turns the dialog and load-more back on, since a load-more or a short page may have
		// turned them off, and starts again from page 0 because the grid list is rebuilt.
		is_alert_request_dialog = true;
		refresh_lv.setCanLoadMore(true);
		page = 0;
		request = HttpFactory.getPinPaiListByTime(this, PinPaiActivity2.this,
				"brand", "" + page, sort, sortOrder, moduleid, time, catid,
				"list");
		request.setDebug(true);
	}

	// 按关键字搜索
	private void refreshList1() {
		// Search results come back as "list1" and are not paged.
		request = HttpFactory.getSearch2(PinPaiActivity2.this,
				PinPaiActivity2.this, "search", keyword, moduleid, "list1");
		request.setDebug(true);
	}

	// 上拉加载
	private void loadMoreList() {
		// Same parameters as refreshList but with the advanced page and callback "more", so
		// onFinish appends instead of replacing.
		request = HttpFactory.getPinPaiListByTime(PinPaiActivity2.this,
				PinPaiActivity2.this, "brand", "" + page, sort, sortOrder,
				moduleid, time, catid, "more");
		request.setDebug(true);
	}

	// 二级分类请求
	private void erjifenlei() {
		request = HttpFactory.getClass2(PinPaiActivity2.this,
				PinPaiActivity2.this, "chilelist", moduleid, "erjiList");
		request.setDebug(true);
	}

	@Override
	protected void processLogic() {
		// 分类请求
		request = HttpFactory.getClass2(PinPaiActivity2.this,
				PinPaiActivity2.this, "chilelist", moduleid, "par_list");
		request.setDebug(true);

	}

	@Override
	public void onFinish(boolean success, String result, String callbackName) {
		// The superclass runs first; a failed request ends the spinners in the else branch.
		super.onFinish(success, result, callbackName);
		if (success) {
			// 成功后执行
			if ("par_list".equals(callbackName)) {

				// Without a catid from the intent the first category becomes the default filter;
				// with no categories the list is requested without one.
				commonListBeans = JSON.parseArray(result, CommonListBean.class);
				if (TextUtils.isEmpty(catid) && commonListBeans.size() > 0) {
					catid = commonListBeans.get(0).getCatid();
				}
				// Every category whose id equals catid sets the label, so the last match wins and
				// an unmatched catid leaves the label unchanged.
				for (CommonListBean bean : commonListBeans) {
					if (bean.getCatid().equals(catid)) {
						tv_shaixuan.setText(bean.getCatname());
					}
				}
				// With a search keyword from the intent, the keyword search runs in place of the
				// category list, and the grid then shows mSearchList.
				if (TextUtils.isEmpty(keyword)) {
					refreshList();
				}else {
					refreshList1();
				}
			} else if ("list".equals(callbackName)) {// 下拉刷新
				mList = new ArrayList<CommonListBean>();
				// A body of six characters or fewer counts as no data and the grid gets an empty
				// list; with fewer than 10 rows, e.g. 7, load-more turns off, while 10 rows keep
				// it on.
				if (result.length() > 6) {
					mList = JSON.parseArray(result, CommonListBean.class);
					if (mList.size() < 10) {
						refresh_lv.setCanLoadMore(false);
					} else {
						refresh_lv.setCanLoadMore(true);
					}
				} else {
					alertToast("没有数据");
				}
				// The new adapter keeps this mList object, and "more" appends to that same object,
				// which is why appended rows appear after notifyDataSetChanged.
				mTOPAdapter = new ClassfyAdapter(mList, this);
				mgv.setAdapter(mTOPAdapter);
				refresh_lv.onRefreshComplete();
				mTOPAdapter.notifyDataSetChanged();
			} else if ("list1".equals(callbackName)) {// 搜索结果
				mSearchList = new ArrayList<CommonListBean>();
				// Search replies use the same length test, but load-more is turned off whatever
				// the row count.
				if (result.length() > 6) {
					mSearchList = JSON.parseArray(result, CommonListBean.class);
					if (mSearchList.size() > 9) {
						refresh_lv.setCanLoadMore(false);
					} else {
						refresh_lv.setCanLoadMore(false);
					}
				} else {
					alertToast("没有数据");
				}
				mTOPAdapter = new ClassfyAdapter(mSearchList, this);
				mgv.setAdapter(mTOPAdapter);
				refresh_lv.onRefreshComplete();
				mTOPAdapter.notifyDataSetChanged();
			} else if ("more".equals(callbackName)) {// 上拉加载
				if (result.length() > 6) {
					try {
						// Each row is copied field by field into a new bean and appended to mList;
						// a missing key throws JSONException, which disables load-more, and rows
						// added before it stay in mList.
						JSONArray jr = new JSONArray(result);
						for (int i = 0; i < jr.length(); i++) {
							JSONObject jo = (JSONObject) jr.get(i);
							CommonListBean bean = new CommonListBean();
							bean.setItemid(jo.getString("itemid"));
							bean.setTitle(jo.getString("title"));
							bean.setThumb(jo.getString("thumb"));
							bean.setAreaname(jo.getString("areaname"));
							bean.setHits(jo.getString("hits"));
							mList.add(bean);
						}
						refresh_lv.onLoadMoreComplete();
						mTOPAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						alertToast("没有更多数据");
						refresh_lv.setCanLoadMore(false);
						refresh_lv.onLoadMoreComplete();
					}
				} else {
					alertToast("没有更多数据");
					refresh_lv.setCanLoadMore(false);
					refresh_lv.onLoadMoreComplete();
				}
				refresh_lv.onLoadMoreComplete();
			} else if ("diqu".equals(callbackName)) {
				// A short or empty reply leaves mDiqu empty, so renqi keeps showing its toast.
				mDiqu = new ArrayList<ClassBean>();
				if (result.length() > 6) {
					mDiqu = JSON.parseArray(result, ClassBean.class);
				}
			}
			is_alert_request_dialog = true;
		} else {
			// On failure both spinners stop, and a failed "more" undoes the page++ from onLoadMore
			// so the next pull-up asks for the same page.
			refresh_lv.onRefreshComplete();
			refresh_lv.onLoadMoreComplete();
			if ("more".equals(callbackName)) {
				page -= 1;
			}
			is_alert_request_dialog = true;
		}
	}

	/**
	 * Caches the four views of one grid cell; it is stored as the cell's tag so recycled cells
	 * skip findViewById.
	 */
	class Holder {
		private TextView title_tv, diqu_tv, shijian_tv;
		private ImageView img_tv;

	}

	/**
	 * Binds brand beans to grid cells; it keeps a reference to the passed list, so appending to
	 * that list and calling notifyDataSetChanged adds cells.
	 */
	public class ClassfyAdapter extends BaseAdapter {
		private List<CommonListBean> list;
		private Context context;
		private LayoutInflater inflater;
		private CommonListBean bean;
		private boolean isclick = false;
		private ImageLoadUtil loadUtil;

		public ClassfyAdapter(List<CommonListBean> mList, Context context) {
			this.list = mList;
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			loadUtil = new ImageLoadUtil();
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the bean; callers read from mList or mSearchList
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Only a fresh cell inflates the layout and builds a Holder; recycled cells reuse the
			// tagged one.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(
						R.layout.item_main_grid121, null);
				holder.title_tv = (TextView) convertView
						.findViewById(R.id.title_tv);
				holder.diqu_tv = (TextView) convertView
						.findViewById(R.id.diqu_tv);
				holder.shijian_tv = (TextView) convertView
						.findViewById(R.id.shijian_tv);
				holder.img_tv = (ImageView) convertView
						.findViewById(R.id.tu_img);
				convertView.setTag(holder);
			}

			holder = (Holder) convertView.getTag();
			bean = list.get(position);
			holder.title_tv.setText(bean.getTitle());
			holder.diqu_tv.setText(bean.getAreaname()); 
			holder.shijian_tv.setText("浏览数：" + bean.getHits());
			// The placeholder goes in first so a recycled cell drops the previous item's image
			// before display runs; with no thumb, the placeholder stays.
			holder.img_tv.setImageResource(R.drawable.dianpumeitupian);
			if (!TextUtils.isEmpty(bean.getThumb())) {
				holder.img_tv.setVisibility(View.VISIBLE);
				holder.img_tv.setBackgroundDrawable(null);
				loadUtil.display(bean.getThumb(),
						holder.img_tv, R.color.loading);
			} else {
				holder.img_tv.setBackgroundDrawable(null);
				holder.img_tv.setImageResource(R.drawable.dianpumeitupian);
			}
			return convertView;
		}
	}
}
