/*
 * Shows a grid of brand entries for the module id passed in the intent. On start it fetches the
 * second-level categories, picks the first one and loads a page of entries for it. The user can
 * then switch category, sort by time or price, and pull to refresh or load more. Every request
 * goes through HttpFactory with this activity as callback, and onFinish routes each response by
 * its thread name ("erjiList", "list", "more", "diqu") into the shared fields mErji, mList and
 * mDiqu. The flag mark is shared by the category panel and the classfy_lv panel, and
 * ClassfyAdapter draws mList into mgv.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.evrorex.tp005.util.ImageLoadUtil;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌汇
 * 
 */
public class PinPaiActivity1 extends BaseActivity {
	private static String TAG = "CategoryListActivity";

	/**
	 * Resolves layouts and views by name; it is set in setContentView, and every findViewById in
	 * initView depends on it.
	 */
	private MCResource res;
	private LikeNeteasePull2RefreshListView refresh_lv;
	private LinearLayout time_lin, shunxu_lin, hangye_lin, diqu_lin;
	private ListView classfy_lv, erjiList;
	private View view;
	private List<ProductClassfyBean> mErji;
	private FrameLayout fL;
	private ImageButton search_ibt, search_ibt1;
	private LinearLayout erjiLin;
	/**
	 * True means the next tap on toErjifenlei or renqi opens its panel. Both methods share this
	 * flag, so an open category panel makes the next renqi tap hide classfy_lv instead of showing
	 * it.
	 */
	private Boolean mark = true;
	private ClassfyAdapter mTOPAdapter;
	private GoodsListViewAdapter1 mListViewAdapter;
	private NewsAdapter mNewsAdapter;
	private GridView mgv;
	private TextView time_tv, title_tv, sales_tv, price_tv, renqi_tv;

	/**
	 * Starts empty and is replaced only by a "diqu" response; while it is empty, renqi shows a
	 * toast.
	 */
	private List<ClassBean> mDiqu = new ArrayList<ClassBean>();
	/**
	 * page is sent as a string. sortStep records the last sort tap: 0 or 1 for time, 2 or 3 for
	 * price.
	 */
	private int page = 0, sortStep = 0, pagesize = 10;
	private String catid;
	/**
	 * The grid click handler, the adapter and "more" appends all use this list. A "list" response
	 * replaces it with a new object.
	 */
	private List<CommonListBean> mList = new ArrayList<CommonListBean>();

	/**
	 * The default query sorts by time with order "dx".
	 */
	private String sort = "time", sx = "dx";
	private String moduleid;
	private int state = 1;
	private int screenWidth, screenHeigh;
	private String pid, areaid, num;
	private String area;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_category_list13_1"));
	}

	@Override
	protected void initView() {

		// The pull list gets a header and an adapter with zero items, so it only shows the header;
		// the entries themselves appear in the grid mgv.
		refresh_lv = (LikeNeteasePull2RefreshListView) findViewById(res
				.getViewId("refresh_lv"));
		view = LayoutInflater.from(this).inflate(
				res.getLayoutId("lv_inc_top4"), null);
		refresh_lv.addHeaderView(view);
		refresh_lv.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return null;
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				return 0;
			}
		});
		time_lin = (LinearLayout) findViewById(res.getViewId("time_lin"));
		shunxu_lin = (LinearLayout) findViewById(res.getViewId("shunxu_lin"));
		hangye_lin = (LinearLayout) findViewById(res.getViewId("hangye_lin"));
		diqu_lin = (LinearLayout) findViewById(res.getViewId("diqu_lin"));

		classfy_lv = (ListView) findViewById(res.getViewId("classfy_lv"));

		erjiList = (ListView) findViewById(res.getViewId("erjiList"));
		erjiLin = (LinearLayout) findViewById(res.getViewId("erjiLin"));

		time_tv = (TextView) findViewById(res.getViewId("time_tv"));
		title_tv = (TextView) findViewById(res.getViewId("title_tv"));
		sales_tv = (TextView) findViewById(res.getViewId("sales_tv"));
		price_tv = (TextView) findViewById(res.getViewId("price_tv"));
		renqi_tv = (TextView) findViewById(res.getViewId("renqi_tv"));

		// Set a listener to be invoked when the list should be refreshed.
		refresh_lv
				.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						is_alert_request_dialog = false;
						// refreshList resets page to 0 before it sends, so the request is for page
						// 0. Load-more stays off until the "list" response decides.
						page = 1;
						refreshList();
						refresh_lv.setCanLoadMore(false);
					}

				});
		refresh_lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				is_alert_request_dialog = false;
				// page is raised before the request; a failed "more" response lowers it again, so
				// the next pull asks for the same page.
				page++;
				loadMoreList();
			}
		});
		mgv = (GridView) findViewById(res.getViewId("mgv"));

		search_ibt = (ImageButton) findViewById(res.getViewId("search_ibt"));
		search_ibt1 = (ImageButton) findViewById(res.getViewId("search_ibt1"));
		fL = (FrameLayout) findViewById(res.getViewId("fl"));

		fL.setVisibility(View.GONE);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// With no extras, moduleid stays null; it is sent with every request.
			moduleid = bundle.getString("mpid");
		}

	}

	@Override
	protected void setOnClickListener() {
		mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The grid has no header, so position indexes mList directly.
				CommonListBean bean = mList.get(position);
				// Opens the detail screen for the tapped entry, passing its itemid as "id".
				Intent intent = new Intent(PinPaiActivity1.this,
						PinPaiDetailsActivity.class);
				intent.putExtra("id", bean.getItemid());
				startActivity(intent);
			}
		});
		search_ibt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The two search buttons swap visibility, and state records whether refresh_lv is
				// shown (0) or hidden (1).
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
			public void onItemClick(android.widget.AdapterView<?> parent,
					View view, int position, long id) {
				// position indexes mErji, the same list that toErjifenlei gave to the adapter.
				// Choosing a category resets the sort page through refreshList.
				title_tv.setText(mErji.get(position).getCatname());
				// The new catid is used by the refreshList call below. mark is set back to true so
				// the next toErjifenlei tap opens the panel again.
				catid = mErji.get(position).getCatid();
				erjiLin.setVisibility(View.GONE);
				refreshList();
				mark = true;

			}
		});
		// Returning true consumes every touch on the panel, so taps do not reach the views beneath
		// it.
		erjiLin.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * 二级分类
	 * 
	 * @param v
	 */
	public void toErjifenlei(View v) {
		// mErji stays null until the "erjiList" response arrives, so early taps show the toast.
		if (mErji != null && mErji.size() > 0) {
			if (mark) {
				// The adapter is rebuilt on each open, so it always shows the current mErji.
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
		finish();
	}

	public void time(View v) {

		// Each tap on time flips between sortStep = 0 and sortStep = 1. The first tap gives "xd", the
		// next gives "dx".
		if (sortStep == 0) {
			sx = "xd";
			sortStep = 1;
		} else {
			sx = "dx";
			sortStep = 0;

		}
		// From sortStep 2 or 3, a time tap takes the else branch: sx becomes "dx" and sortStep
		// becomes 0.
		sort = "time";
		refreshList();

	}

	public void price(View v) {
		// Each tap on price flips between sortStep = 2 and sortStep = 3. Coming from any other
		// sortStep, price always starts with "xd".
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

	/**
	 * Toggles the classfy_lv panel filled from mDiqu, in the same way toErjifenlei toggles the
	 * category panel.
	 */
	public void renqi(View v) {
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

	private void refreshList() {
		// Sorting, changing category and pull-to-refresh all restart from page 0. The "list" tag
		// makes onFinish replace mList.
		page = 0;
		request = HttpFactory.getPinPaiList(this, this, "brand", page + "",
				sort, sx, moduleid, catid, "list");
		request.setDebug(true);
	}

	private void loadMoreList() {

		// Same query as refreshList but with the current page and the "more" tag, so onFinish
		// appends to mList.
		request = HttpFactory.getPinPaiList(this, this, "brand", page + "",
				sort, sx, moduleid, catid, "more");
		request.setDebug(true);

	}

	/**
	 * 二级分类列表
	 */
	private void erjifenlei() {
		// Asks for the child categories of moduleid; the reply is tagged "erjiList".
		request = HttpFactory.getClass2(this, this, "chilelist", moduleid,
				"erjiList");
		request.setDebug(true);
	}

	@Override
	protected void processLogic() {
		// Starts the load chain: erjiList response, then refreshList, then the "list" response
		// that fills the grid.
		erjifenlei();
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		// super.onFinish runs first for every response, whether it succeeded or failed.
		super.onFinish(success, respond, threadName);

		if (success) {
			if ("erjiList".equals(threadName)) {
				// Reset first, so a short response leaves an empty list and toErjifenlei then
				// shows its toast.
				mErji = new ArrayList<ProductClassfyBean>();

				// Responses of six characters or fewer are treated as having no data.
				if (respond.length() > 6) {
					mErji = JSON.parseArray(respond,ProductClassfyBean.class);
					// The first category is chosen automatically, and its entries are loaded at
					// once.
					title_tv.setText(mErji.get(0).getCatname());
					catid = mErji.get(0).getCatid();
					refreshList();
				} else {
					alertToast("没有数据");
				}
			} else if ("list".equals(threadName)) {
				mList = new ArrayList<CommonListBean>();

				if (respond.length() > 6) {
					mList = JSON.parseArray(respond, CommonListBean.class);
					// Ten or more entries (more than 9, matching pagesize 10) turn load-more on.
					// For example, 10 entries enable it and 7 do not.
					if (mList.size() > 9) {
						refresh_lv.setCanLoadMore(true);
					} else
						refresh_lv.setCanLoadMore(false);
				} else {
					alertToast("没有数据");
				}
				// A new adapter is built because mList is a new object. The adapter keeps a
				// reference to mList, so later "more" appends show after notifyDataSetChanged.
				mTOPAdapter = new ClassfyAdapter(mList, this);
				mgv.setAdapter(mTOPAdapter);
				refresh_lv.onRefreshComplete();
				mTOPAdapter.notifyDataSetChanged();

			} else if ("more".equals(threadName)) {
				if (respond.length() > 6) {

					try {
						// Parsed by hand with org.json. getString throws JSONException when a key
						// is missing, which goes to the catch; entries added before that point
						// stay in mList.
						JSONArray array = new JSONArray(respond);
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = (JSONObject) array.get(i);
							CommonListBean bean = new CommonListBean();

							bean.setItemid(jo.getString("itemid"));
							bean.setTitle(jo.getString("title"));
							bean.setThumb(jo.getString("thumb"));
							bean.setAreaname(jo.getString("areaname"));
							bean.setEditdate(jo.getString("editdate"));
							mList.add(bean);
						}
						refresh_lv.onLoadMoreComplete();
						mTOPAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						alertToast("没有更多数据");
						refresh_lv.setCanLoadMore(false);
						refresh_lv.onLoadMoreComplete();// 没有更多数据
					}

				} else {
					alertToast("没有更多数据");
					refresh_lv.setCanLoadMore(false);
					refresh_lv.onLoadMoreComplete();
				}

				// onLoadMoreComplete runs once more here, whichever branch was taken above.
				refresh_lv.onLoadMoreComplete();

			} else if ("diqu".equals(threadName)) {
				mDiqu = new ArrayList<ClassBean>();

				if (respond.length() > 6) {
					mDiqu = JSON.parseArray(respond, ClassBean.class);

				}
			}

			// The request dialog is switched back on after every response. The refresh and
			// load-more listeners turn it off so pull gestures show no dialog.
			is_alert_request_dialog = true;

		} else {
			// A failure stops both the refresh and the load-more spinners, whichever request it
			// was.
			refresh_lv.onRefreshComplete();
			refresh_lv.onLoadMoreComplete();
			if ("more".equals(threadName)) {
				page -= 1;
			}
			is_alert_request_dialog = true;
		}
	}

	/**
	 * Builds one grid cell per CommonListBean. getItem returns the position, not the bean, so
	 * callers read mList directly.
	 */
	public class ClassfyAdapter extends BaseAdapter {

		private List<CommonListBean> list;
		private LayoutInflater inflater;
		private ImageLoadUtil loadUtil;
		private boolean isclick = false;
		private CommonListBean bean;
		private Context context;

		public ClassfyAdapter(List<CommonListBean> mList, Context context) {
			this.list = mList;
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			loadUtil = new ImageLoadUtil();
		}

		@Override
		public int getCount() {
			// A null list counts as zero cells.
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
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			// A new cell is inflated on every call; convertView is not reused.
			View view = inflater.inflate(
					R.layout.item_main_grid12, null);
			final TextView title_tv = (TextView) view
					.findViewById(R.id.title_tv);
			final TextView diqu_tv = (TextView) view.findViewById(R.id.diqu_tv);
			final TextView shijian_tv = (TextView) view
					.findViewById(R.id.shijian_tv);
			final ImageView img_tv = (ImageView) view.findViewById(R.id.tu_img);
			// The bean field is overwritten on each call and holds the entry drawn last.
			bean = list.get(position);
			title_tv.setText(bean.getTitle());
			diqu_tv.setText("所在地  " + bean.getAreaname());
			shijian_tv.setText("更新于" + bean.getEditdate());
			// The image is loaded only when thumb is non-empty; otherwise the ImageView keeps the
			// visibility set in its layout.
			if (!TextUtils.isEmpty(bean.getThumb())) {
				img_tv.setVisibility(View.VISIBLE);
				img_tv.setBackgroundDrawable(null);
				loadUtil.display(bean.getThumb(), img_tv, R.color.loading);
			}

			return view;
		}

	}

}
