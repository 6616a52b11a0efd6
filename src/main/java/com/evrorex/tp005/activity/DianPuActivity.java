/*
 * Lists shops in a grid, with paging and an area filter. processLogic sends two requests: the area
 * list and page 0 of the shops. Every response comes back through onFinish, which routes it by
 * thread name: "list" replaces the grid data, "more" appends to it, and "diqu" stores the area
 * choices. Pull-to-refresh resets the page to 0, load-more advances it, and a failed load-more
 * steps it back. Picking an area sets areaid and reloads from page 0. Tapping a grid cell opens
 * DianPuDetailsActivity with that shop's user id.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.evrorex.tp005.bean.ClassBean;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ImageLoadUtil;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DianPuActivity extends BaseActivity {

	private static String TAG = "CategoryListActivity";

	private LinearLayout time_lin, shunxu_lin, hangye_lin, diqu_lin;
	private LikeNeteasePull2RefreshListView refresh_lv;
	private ListView classfy_lv;
	/**
	 * True while the area list is hidden. renqi and the area item click keep it in step with
	 * classfy_lv's visibility.
	 */
	private Boolean areaListHidden = true;
	private ClassfyAdapter mTOPAdapter;
	private List<ClassBean> mDiqu = new ArrayList<ClassBean>();
	private String catid;
	private String moduleid;
	/**
	 * Zero-based page sent with each shop request. refreshList resets it, onLoadMore advances it,
	 * and onFinish steps it back when a load-more fails.
	 */
	private int page = 0;
	private int sortState = 0;
	private String num;
	private String pid;
	private NewsAdapter mNewsAdapter;
	private String area;
	private String areaid;
	private TextView title_tv, time_tv, sales_tv, price_tv, renqi_tv;
	private int pagesize = 10;
	private GoodsListViewAdapter1 mListViewAdapter;
	/**
	 * Backs the grid. ClassfyAdapter holds this same list object until the next "list" response
	 * replaces both, so rows appended here by "more" show after notifyDataSetChanged. Grid clicks
	 * also index into it by position.
	 */
	private List<CommonListBean> mList = new ArrayList<CommonListBean>();
	private String sort = "time";
	private GridView mgv;
	private FrameLayout fL;
	private ImageButton search_ibt, search_ibt1;
	private String sx = "dx";
	/**
	 * 1 while refresh_lv is hidden and 0 while it is shown. Only the two search buttons set it.
	 */
	private int state = 1;
	private MCResource res;
	private View view;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_category_list14"));

	}

	@Override
	protected void initView() {
		refresh_lv = (LikeNeteasePull2RefreshListView) findViewById(res
				.getViewId("refresh_lv"));
		view = LayoutInflater.from(this).inflate(
				res.getLayoutId("lv_inc_top4"), null);
		// The pull-to-refresh list gets an adapter with no rows, so it carries only this header
		// and the refresh and load-more indicators. Shop rows go to the mgv grid through
		// ClassfyAdapter.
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

		time_tv = (TextView) findViewById(res.getViewId("time_tv"));
		title_tv = (TextView) findViewById(res.getViewId("title_tv"));
		sales_tv = (TextView) findViewById(res.getViewId("sales_tv"));
		price_tv = (TextView) findViewById(res.getViewId("price_tv"));
		renqi_tv = (TextView) findViewById(res.getViewId("renqi_tv"));

		// 下拉刷新监听
		refresh_lv
				.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Refreshes triggered by pulling the list suppress the request dialog;
						// onFinish turns it back on when the response arrives.
						is_alert_request_dialog = false;
						page = 0;
						refreshList();
						// Load-more stays off until the "list" response shows a full page.
						refresh_lv.setCanLoadMore(false);
					}
				});
		// 上拉加载监听
		refresh_lv
				.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {

					@Override
					public void onLoadMore() {
						is_alert_request_dialog = false;
						// The page advances before the request is sent. onFinish undoes this if
						// the request fails.
						page = page + 1;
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
			catid = bundle.getString("cat_id");
			moduleid = bundle.getString("pid");
			title_tv.setText(bundle.getString("cat_name"));
		}

	}

	@Override
	protected void setOnClickListener() {
		// 列表项的点击事件
		mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position maps straight into mList because ClassfyAdapter draws mList in
				// order.
				CommonListBean bean = mList.get(position);
				Intent intent = new Intent(DianPuActivity.this,
						DianPuDetailsActivity.class);
				intent.putExtra("id", bean.getUserid());
				startActivity(intent);

			}
		});
		search_ibt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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

		classfy_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				renqi_tv.setText(mDiqu.get(position).getAreaname());
				areaid = mDiqu.get(position).getAreaid();
				classfy_lv.setVisibility(View.GONE);
				// refreshList restarts from page 0 with the newly chosen areaid.
				refreshList();
				areaListHidden = true;

			}
		});

	}

	@Override
	public void goBack(View v) {
		finish();
	}

	// 根据时间排序
	public void time(View v) {
		// sortState is shared with price(). Its values 0/1 belong to time order and 2/3 to price
		// order, so switching sort fields restarts the new field's toggle.
		if (sortState == 0) {
			sx = "xd";
			sortState = 1;
		} else {
			sx = "dx";
			sortState = 0;
		}
		sort = "time";
		refreshList();
	}

	// 根据价格排序
	public void price(View v) {
		// For example, starting from time order with sortState 0, the first price tap gives
		// sx="xd" and sortState=2, the next gives "dx" and 3, and a third gives "xd" and 2 again.
		if (sortState == 2) {
			sx = "dx";
			sortState = 3;
		} else {
			sx = "xd";
			sortState = 2;
		}
		sort = "price";
		refreshList();
	}

	public void sales(View v) {
	}

	// 根据地区查询
	public void renqi(View v) {
		// The first tap shows the area list and the next tap hides it. areaListHidden tells which
		// tap is next.
		if (mDiqu.size() > 0) {
			if (areaListHidden) {
				SearchClassifyAdapter adapter = new SearchClassifyAdapter(
						mDiqu, this);
				classfy_lv.setAdapter(adapter);
				classfy_lv.setVisibility(View.VISIBLE);
				areaListHidden = false;
			} else {
				classfy_lv.setVisibility(View.GONE);
				areaListHidden = true;
			}
		} else {
			// Until a "diqu" response with data has arrived, tapping only shows this toast.
			alertToast("当前无地区选项");
		}
	}

	/**
	 * 刷新列表
	 */
	private void refreshList() {
		// Always restarts from page 0, so callers need not reset page themselves. The "list" name
		// tells onFinish to replace the grid data rather than append.
		page = 0;
		request = HttpFactory.getDianPuList1(this, this, "shangpu", page + "",
				areaid, "", "list");
		request.setDebug(true);
	}

	/**
	 * 加载更多
	 */
	private void loadMoreList() {
		// Uses the page that onLoadMore has already advanced. The "more" name makes onFinish
		// append the rows.
		request = HttpFactory.getDianPuList1(this, this, "shangpu", page + "",
				areaid, "", "more");
		request.setDebug(true);
	}

	@Override
	protected void processLogic() {
		// Both requests share this activity as callback and are told apart in onFinish only by
		// their last argument.
		request = HttpFactory.getDiqu(this, this, "area", "diqu");
		request.setDebug(true);
		refreshList();

	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success) {
			if ("list".equals(threadName)) {// 刷新
				// Cleared first, so a short response leaves the grid empty instead of showing the
				// old rows.
				mList = new ArrayList<CommonListBean>();
				// Responses of six characters or fewer count as no data. For example, "[]" (2
				// characters) shows the toast and an empty grid.
				if (respond.length() > 6) {
					mList = JSON.parseArray(respond, CommonListBean.class);
					// Ten rows, a full page matching pagesize, enable load-more. Nine or fewer
					// mean this was the last page.
					if (mList.size() > 9) {
						refresh_lv.setCanLoadMore(true);// 增加对上拉加载的判断，利用json数据长度
					} else {
						refresh_lv.setCanLoadMore(false);
					}
				} else {
					alertToast("没有数据");
				}
				// A new adapter is built because mList now points to a different object from the
				// one the old adapter held.
				mTOPAdapter = new ClassfyAdapter(mList, this);
				mgv.setAdapter(mTOPAdapter);
				refresh_lv.onRefreshComplete();
				mTOPAdapter.notifyDataSetChanged();
			} else if ("more".equals(threadName)) {// 加载更多
				if (respond.length() > 6) {
					try {
						// Parsed field by field with org.json. A missing key throws JSONException,
						// which ends the load as if there were no more data. Rows added before the
						// failing entry stay in mList.
						JSONArray array = new JSONArray(respond);
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = (JSONObject) array.get(i);
							CommonListBean bean = new CommonListBean();
							bean.setUserid(jo.getString("userid"));
							bean.setCompany(jo.getString("company"));
							bean.setHits(jo.getString("hits"));
							bean.setThumb(jo.getString("thumb"));
							bean.setAreaname(jo.getString("areaname"));
							mList.add(bean);
						}
						refresh_lv.onLoadMoreComplete();
						mTOPAdapter.notifyDataSetChanged();
					} catch (JSONException e) {// 在上拉加载时作判断，防止没有更多数据时报错
						e.printStackTrace();
						alertToast("没有更多数据");
						refresh_lv.setCanLoadMore(false);
						refresh_lv.onLoadMoreComplete();
					}
				} else {
					alertToast("没有更多数据");// 在上拉加载时作判断，防止没有更多数据时报错
					refresh_lv.setCanLoadMore(false);
					refresh_lv.onLoadMoreComplete();
				}
				// The load-more spinner is always cleared.
				refresh_lv.onLoadMoreComplete();
			} else if ("diqu".equals(threadName)) {
				// A short response leaves an empty area list, so renqi then shows the no-area
				// toast.
				mDiqu = new ArrayList<ClassBean>();
				if (respond.length() > 6) {
					mDiqu = JSON.parseArray(respond, ClassBean.class);
				}
			}
			// Turns the request dialog back on after a pull-triggered request switched it off.
			is_alert_request_dialog = true;
		} else {
			// On failure both indicators are stopped, whichever request it was.
			refresh_lv.onRefreshComplete();
			refresh_lv.onLoadMoreComplete();
			if ("more".equals(threadName)) {
				// Undoes the increment from onLoadMore, so the next pull-up asks for the same page
				// again.
				page -= 1;
			}
			is_alert_request_dialog = true;
		}
	}

	/**
	 * Grid adapter over a list of shops. Each cell shows the company name, the hit count, the area
	 * and a thumbnail.
	 */
	public class ClassfyAdapter extends BaseAdapter {
		/**
		 * Scratch field that getView overwrites with the row being drawn.
		 */
		private CommonListBean bean;
		private List<CommonListBean> list;
		private Context context;
		private LayoutInflater inflater;
		private ImageLoadUtil loadUtil;
		@SuppressWarnings("unused")
		private boolean isclick = false;

		/**
		 * 店铺网格数据适配器
		 * 
		 * @param mList
		 *            店铺列表
		 * @param context
		 */
		public ClassfyAdapter(List<CommonListBean> mList, Context context) {
			list = mList;
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			loadUtil = new ImageLoadUtil();
		}

		@Override
		public int getCount() {
			// A null list shows an empty grid.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the bean, so the grid click handler reads mList
			// itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh cell instead of reusing convertView, so no text or image
			// carries over from another row.
			View v = inflater.inflate(R.layout.item_main_grid14, null);

			TextView title_tv = (TextView) v.findViewById(R.id.title_tv);
			TextView diqu_tv = (TextView) v.findViewById(R.id.diqu_tv);
			TextView hit_tv = (TextView) v.findViewById(R.id.hit_tv);
			ImageView img = (ImageView) v.findViewById(R.id.tu_img);

			bean = list.get(position);
			title_tv.setText(bean.getCompany());
			hit_tv.setText(bean.getHits());
			// An empty area name and the literal string "null" both show the not-entered label.
			if (!TextUtils.isEmpty(bean.getAreaname())
					&& !bean.getAreaname().equals("null")) {
				diqu_tv.setText("所在地  " + bean.getAreaname());
			} else {
				diqu_tv.setText("所在地  未录入");
			}
			// Without a thumb URL no load is started, and the fresh cell's image view keeps its
			// layout default.
			if (!TextUtils.isEmpty(bean.getThumb())) {
				loadUtil.display(bean.getThumb(), img, R.color.loading);
			}

			return v;
		}
	}

}
