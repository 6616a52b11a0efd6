/*
 * Shows a two-column image grid of items for one module, whose id comes from the launching
 * intent's extras. At start, processLogic requests the subcategory list. That response picks the
 * first subcategory, puts its name in the title and sends the first list request, so the grid
 * waits on it. Every request built with HttpFactory carries a tag that comes back as threadName in
 * onFinish, which dispatches on it. The fields page, sort, sx and catid feed every list request,
 * so sort taps, subcategory picks and pull gestures all change what the next request asks for.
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
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.GoodsListViewAdapter1;
import com.evrorex.tp005.adapter.NewsAdapter;
import com.evrorex.tp005.adapter.SearchClassifyAdapter;
import com.evrorex.tp005.adapter.SearchClassifyAdapter1;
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

public class TuKuActivity1 extends BaseActivity {

	private static String TAG = "CategoryListActivity";

	private MCResource res;

	private ListView classfy_lv;

	private ListView erjiList;

	private ClassfyAdapter mTOPAdapter;

	private LinearLayout hangye_lin;

	private LinearLayout diqu_lin;

	private LinearLayout shunxu_lin, time_lin, erjiLin;

	private View view;

	private FrameLayout fL;

	private TextView title_tv, time_tv, price_tv, sales_tv, renqi_tv;

	private NewsAdapter mNewsAdapter;

	/**
	 * True means the next toggle tap opens a dropdown. toErjifenlei, renqi and the subcategory
	 * click all share it, so opening one flips the state the other sees.
	 */
	private Boolean mark = true;

	/**
	 * Request parameters read by refreshList and loadMoreList. catid stays null until the
	 * subcategory response or a subcategory tap sets it.
	 */
	private String moduleid, catid, sort = "time", sx = "dx";

	private ImageButton search_ibt, search_ibt1;

	private List<ProductClassfyBean> mErji;

	private String area, areaid;

	private List<ClassBean> mDiqu = new ArrayList<ClassBean>();

	private String pid, num;

	private GridView mgv;

	private LikeNeteasePull2RefreshListView refresh_lv;

	/**
	 * page is sent as the page number. refreshList resets it to 0 and each load-more adds one.
	 */
	private int page = 0, sortStep = 0, pagesize = 10;

	/**
	 * Backing list of the grid adapter. "list" responses replace it with a new object, while
	 * "more" responses append to the object the adapter already holds.
	 */
	private List<CommonListBean> mList = new ArrayList<CommonListBean>();

	private WindowManager.LayoutParams lp;

	private int state = 1;

	private GoodsListViewAdapter1 mListViewAdapter;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_category_list12_1"));
	}

	@Override
	protected void initView() {
		refresh_lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("refresh_lv"));
		view = LayoutInflater.from(this).inflate(res.getLayoutId("lv_inc_top3"), null);
		refresh_lv.addHeaderView(view);

		// The pull list gets an adapter with no rows. It only carries the header and the refresh
		// and load-more gestures, while items are shown in the grid mgv.
		refresh_lv.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				return null;
			}
		});
		time_lin = (LinearLayout) findViewById(res.getViewId("time_lin"));
		shunxu_lin = (LinearLayout) findViewById(res.getViewId("shunxu_lin"));
		hangye_lin = (LinearLayout) findViewById(res.getViewId("hangye_lin"));
		diqu_lin = (LinearLayout) findViewById(res.getViewId("diqu_lin"));
		erjiList = (ListView) findViewById(res.getViewId("erjiList"));
		erjiLin = (LinearLayout) findViewById(res.getViewId("erjiLin"));

		time_tv = (TextView) findViewById(res.getViewId("time_tv"));
		title_tv = (TextView) findViewById(res.getViewId("title_tv"));
		sales_tv = (TextView) findViewById(res.getViewId("sales_tv"));
		price_tv = (TextView) findViewById(res.getViewId("price_tv"));
		renqi_tv = (TextView) findViewById(res.getViewId("renqi_tv"));

		refresh_lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				is_alert_request_dialog = false;
				// This value does not reach the request, because refreshList sets page to 0 before
				// building it.
				page = 1;
				refreshList();
				// Load-more stays off until a "list" response brings at least ten items.
				refresh_lv.setCanLoadMore(false);
			}
		});
		refresh_lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				is_alert_request_dialog = false;
				// The page number advances before the request. A failed load steps it back, so
				// the next load-more asks for the same page again.
				page = page + 1;
				loadMoreList();
			}
		});

		mgv = (GridView) findViewById(res.getViewId("mgv"));

		search_ibt = (ImageButton) findViewById(res.getViewId("search_ibt"));
		search_ibt1 = (ImageButton) findViewById(res.getViewId("search_ibt1"));
		fL = (FrameLayout) findViewById(res.getViewId("fl"));
		
		fL.setVisibility(View.GONE);

		// moduleid stays null when the intent has no extras, and it is passed unchanged to every
		// request.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			moduleid = bundle.getString("mpid");
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Must be set before any grid cell is built, since ClassfyAdapter sizes its images from
		// screenWidth.
		screenWidth = dm.widthPixels;
		Log.d("屏幕宽", "" + screenWidth);
		screenHeigh = dm.heightPixels;
		Log.d("屏幕高", "" + screenHeigh);

		lp = this.getWindow().getAttributes();
	}

	private int screenWidth, screenHeigh;

	@Override
	protected void setOnClickListener() {

		
		mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes mList directly. The grid has no header, so positions match list
				// indexes.
				CommonListBean bean = mList.get(position);
				Intent intent = new Intent(TuKuActivity1.this,
						TuKuDetailsActivity.class);
				intent.putExtra("id", bean.getItemid());
				startActivity(intent);
			}

		});
		search_ibt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The two search buttons swap visibility so only one shows. This one shows the
				// pull list and sets state to 0, the other hides it and sets state to 1.
				search_ibt1.setVisibility(View.VISIBLE);
				search_ibt.setVisibility(View.GONE);
				refresh_lv.setVisibility(View.VISIBLE);
				state = 0;
			}
		});

		search_ibt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search_ibt.setVisibility(View.VISIBLE);
				search_ibt1.setVisibility(View.GONE);
				refresh_lv.setVisibility(View.GONE);
				state = 1;
			}
		});
		erjiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes mErji directly, since erjiList has no header. The dropdown only
				// opens when mErji has items.
				title_tv.setText(mErji.get(position).getCatname());
				catid = mErji.get(position).getCatid();
				erjiLin.setVisibility(View.GONE);
				refreshList();
				// Resets mark so it matches the now hidden dropdown and the next toggle tap opens
				// it again.
				mark = true;
			}
		});

		// Swallow touches so they do not reach the views underneath
		erjiLin.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

	}

	public void toErjifenlei(View v) {

		// The first tap builds a fresh adapter over mErji and shows the dropdown, and the next tap
		// hides it. With no subcategories loaded, only a toast appears.
		if (mErji != null && mErji.size() > 0) {
			if (mark) {
				SearchClassifyAdapter1 adapter = new SearchClassifyAdapter1(
						mErji, this);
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
		this.finish();
	}

	/**
	 * sortStep tracks the sort direction for both time and price. Values 0/1 belong to time and 2/3 to
	 * price, so a time tap after a price sort starts at "dx" and a price tap after a time sort at "xd".
	 */
	public void time(View v) {
		if (sortStep == 0) {
			sx = "xd";
			sortStep = 1;
		} else {
			sx = "dx";
			sortStep = 0;
		}
		sort = "time";
		refreshList();
	}

	public void price(View v) {
		// The first tap on price after any time tap (sortStep not 2) sorts "xd". A second consecutive
		// tap flips it to "dx".
		if (sortStep == 2) {
			sx = "dx";
			sortStep = 3;
		} else {
			sx = "xd";
			sortStep = 2;
		}

		sort = "price";
		refreshList();
	}

	public void sales(View v) {

	}

	public void renqi(View v) {
		// Same toggle pattern as toErjifenlei, but over mDiqu and classfy_lv. mDiqu is filled only
		// by a response tagged "diqu".
		if (mDiqu.size() > 0) {
			if (mark) {
				SearchClassifyAdapter adapter = new SearchClassifyAdapter(mDiqu,
						this);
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

	// 刷新列表
	private void refreshList() {
		// Always asks for page 0 with tag "list", whose response replaces the grid's data.
		page = 0;
		request = HttpFactory.getTukuList(this, TuKuActivity1.this, "tuku", ""
				+ page, sort, sx, moduleid, catid, "list");
		request.setDebug(true);// 是否打开调试
	}

	// 加载更多
	private void loadMoreList() {
		// Uses the page already advanced by onLoadMore. Tag "more" makes onFinish append to the
		// grid instead of replacing it.
		request = HttpFactory.getTukuList(this, TuKuActivity1.this, "tuku", ""
				+ page, sort, sx, moduleid, catid, "more");
		request.setDebug(true);// 是否打开调试
	}

	private void erjifenlei() {
		// Tag "erjiList" routes the response to the branch that fills mErji and starts the first
		// list load.
		request = HttpFactory.getClass2(this, this, "chilelist", moduleid,
				"erjiList");
		request.setDebug(true);// 是否打开调试
	}

	@Override
	protected void processLogic() {
		// 分类数据
		erjifenlei();
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success) {
			if ("erjiList".equals(threadName)) {

				mErji = new ArrayList<ProductClassfyBean>();
				// Responses of six characters or fewer count as empty, so a bare "[]" (two
				// characters) shows a toast and leaves mErji empty.
				if (respond.length() > 6) {
					mErji = JSON
							.parseArray(respond, ProductClassfyBean.class);

					// The first subcategory becomes the default, so the list request below filters
					// by its catid.
					title_tv.setText(mErji.get(0).getCatname());
					catid = mErji.get(0).getCatid();
					refreshList();
				} else {
					alertToast("没有数据");
				}

			} else if ("list".equals(threadName)) {
				// A fresh list and a fresh adapter are made together, because the old adapter
				// keeps its reference to the previous list.
				mList = new ArrayList<CommonListBean>();
				if (respond.length() > 6) {
					mList = JSON.parseArray(respond, CommonListBean.class);
					// More than nine items, that is ten or more, counts as a full page and enables
					// load-more. A reply of eight items disables it.
					if (mList.size() > 9) {
						refresh_lv.setCanLoadMore(true);
					} else {
						refresh_lv.setCanLoadMore(false);
					}
				} else {
					alertToast("没有数据");
				}

				// The adapter is rebuilt even when no data came, so a short reply clears the grid.
				mTOPAdapter = new ClassfyAdapter(mList, this);
				mgv.setAdapter(mTOPAdapter);
				refresh_lv.onRefreshComplete();
				mTOPAdapter.notifyDataSetChanged();

			} else if ("more".equals(threadName)) {
				if (respond.length() > 6) {
					try {
						// Items are parsed by hand with org.json, copying only itemid, title and
						// thumb. A missing key throws JSONException and ends load-more, but beans
						// added before it stay in the list.
						JSONArray array = new JSONArray(respond);
						for (int i = 0; i < array.length(); i++) {
							// 返回值是一个json数组 使用JSONObject类读取
							JSONObject jo = (JSONObject) array.get(i);
							// json数据与 CommonListBean中的属性对应
							CommonListBean bean = new CommonListBean();
							bean.setItemid(jo.getString("itemid"));
							bean.setTitle(jo.getString("title"));
							bean.setThumb(jo.getString("thumb"));
							// Appending shows up in the grid because mTOPAdapter holds this same
							// list object.
							mList.add(bean);
						}
						// 数据加载完毕之后需要刷新一下，不然新加载的数据无法显示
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
			} else if ("diqu".equals(threadName)) {
				mDiqu = new ArrayList<ClassBean>();
				if (respond.length() > 6) {
					// An empty or short reply leaves mDiqu as an empty list, so renqi shows its
					// toast.
					mDiqu = JSON.parseArray(respond, ClassBean.class);
				}
			}
			// The request dialog is switched back on after every response. Refresh and
			// load-more turn it off so pull gestures show no dialog.
			is_alert_request_dialog = true;
		} else {
			// On failure both loading indicators are stopped, whatever the tag was.
			refresh_lv.onRefreshComplete();
			refresh_lv.onLoadMoreComplete();
			if ("more".equals(threadName)) {
				page -= 1;
			}
			is_alert_request_dialog = true;
		}
	}

	/**
	 * Grid adapter that reads the list it was given by reference, so appends made elsewhere appear
	 * after notifyDataSetChanged.
	 */
	public class ClassfyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<CommonListBean> list;
		private Context context;
		private CommonListBean bean;
		private ImageLoadUtil loadUtil;
		private boolean isclick = false;

		public ClassfyAdapter(List<CommonListBean> mList, Context context) {
			this.list = mList;
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			loadUtil = new ImageLoadUtil();
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the bean. The grid click reads mList directly instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new cell view is inflated on every call and convertView is not reused, so each
			// cell is laid out from scratch.
			View view = inflater.inflate(R.layout.item_main_grid13, null);
			TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
			ImageView img_tv = (ImageView) view.findViewById(R.id.tu_img);

			// For example, on a 1080 px wide screen where 30 dp converts to 90 px, the height is
			// (1080 − 90) / 2 = 495 px. The width keeps the layout's value.
			ViewGroup.LayoutParams imgParams = img_tv.getLayoutParams();
			// The image is square-ish for two columns: (screen width − 30dp) / 2.
			imgParams.height =
					(screenWidth - Dp2pxUtil.dip2px(
							TuKuActivity1.this, 30)) / 2;
			img_tv.setLayoutParams(imgParams);
			bean = list.get(position);
			title_tv.setText(bean.getTitle());
			// With an empty thumb no image load starts, and the freshly inflated view keeps its
			// layout defaults.
			if (!TextUtils.isEmpty(bean.getThumb())) {
				img_tv.setVisibility(View.VISIBLE);
				img_tv.setBackgroundDrawable(null);
				loadUtil.display(bean.getThumb(), img_tv, R.color.loading);
			}
			return view;
		}
	}
}
