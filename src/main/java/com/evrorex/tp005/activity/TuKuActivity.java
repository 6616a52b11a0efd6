/*
 * Lists gallery items in a two-column grid, paged from the server through HttpFactory.getTukuList
 * with the category and module ids from the launch extras. Each request carries a thread name:
 * "list" loads a fresh first page and "more" asks for the next one, and onFinish branches on that
 * name to replace or extend mList, or to replace the area list on "diqu". The time and price
 * buttons set sort and sx, then reload from the first page. The pull-to-refresh list has only a
 * header and drives refresh and load-more, and a grid tap opens TuKuDetailsActivity with the item
 * id.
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
import com.evrorex.tp005.util.Dp2pxUtil;
import com.evrorex.tp005.util.ImageLoadUtil;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TuKuActivity extends BaseActivity {
	private static String TAG = "CategoryListActivity";
	private ListView classfy_lv;
	private Boolean mark = true;
	private List<ClassBean> mDiqu = new ArrayList<ClassBean>();
	private ClassfyAdapter mTOPAdapter;
	private String catid, pid,area,areaid,num;
	/**
	 * page is the page number sent with the next request; sortStep is the last sort-button state,
	 * 0 or 1 for time and 2 or 3 for price.
	 */
	private int page = 0;private int sortStep = 0;
	private LikeNeteasePull2RefreshListView refresh_lv ;
	private GridView mgv;
	private int pagesize = 10;
	private List<CommonListBean> mList = new ArrayList<CommonListBean>();
	private NewsAdapter mNewsAdapter;
	/**
	 * sort and sx go out with every list request, so the first load is a time sort in "dx" order.
	 */
	private String sort = "time", sx = "dx", moduleid ;
	private ImageButton search_ibt,search_ibt1;
	private WindowManager.LayoutParams lp;
	private View view;
	private TextView title_tv,time_tv,sales_tv,price_tv,renqi_tv;
	private LinearLayout shunxu_lin,time_lin,hangye_lin,diqu_lin;
	private int state = 1;
	private GoodsListViewAdapter1 mListViewAdapter;
	private FrameLayout fL;
	private int screenWidth;
	private int screenHeigh;
	private MCResource res;

	@Override
	protected void setContentView() {		
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_category_list12"));
	}

	@Override
	protected void initView() {
	
	refresh_lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("refresh_lv"));
		view = LayoutInflater.from(this).inflate(
				res.getLayoutId("lv_inc_top3"), null);
		// The header goes in before setAdapter, since older Android versions throw if a header is
		// added after the adapter is set.
		refresh_lv.addHeaderView(view);
		// Empty adapter: the list only shows its header view
		refresh_lv.setAdapter(new BaseAdapter(){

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
		refresh_lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh requests run without the request dialog; onFinish sets the flag
				// back to true when the response arrives.
				is_alert_request_dialog = false;
				page = 1;
				refreshList();
				refresh_lv.setCanLoadMore(false);				
			}
		});
		refresh_lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				is_alert_request_dialog = false;
				page++;
				loadMoreList();
			}
		});
	mgv = (GridView) findViewById(res.getViewId("mgv"));
	search_ibt = (ImageButton)findViewById(res.getViewId("search_ibt"));
	search_ibt1 = (ImageButton)findViewById(res.getViewId("search_ibt1"));
	fL = (FrameLayout) findViewById(res.getViewId("fl"));
	fL.setVisibility(View.GONE);
	Bundle bundle = getIntent().getExtras();
	if (bundle != null) {
		// Missing extras leave catid and moduleid null, and they are still sent with every
		// request.
		catid = bundle.getString("cat_id");	
		moduleid = bundle.getString("pid");
		title_tv.setText(bundle.getString("cat_name"));
	}	
	/*
	 * 屏幕分辨率
	 */
	DisplayMetrics dm = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(dm);
	// screenWidth sets the grid tile height in ClassfyAdapter.getView.
	screenWidth = dm.widthPixels;
	Log.d("屏幕宽", "" + screenWidth);
	screenHeigh = dm.heightPixels;
	Log.d("屏幕高", "" + screenHeigh);
	lp = getWindow().getAttributes();

	}
	@Override
	protected void setOnClickListener() {
		mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes mList directly, which holds because the grid has no header views.
				CommonListBean bean = mList.get(position);
				Intent intent = new Intent(TuKuActivity.this,
						TuKuDetailsActivity.class);
				intent.putExtra("id", bean.getItemid());
				startActivity(intent);
			}
		});
		
		search_ibt.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The two search buttons swap visibility and show or hide the pull-to-refresh
				// list, with state recording which one is showing.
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
				// position indexes mDiqu; the chosen area name replaces renqi_tv's text, the
				// dropdown closes, the list reloads and mark is reset so the next renqi tap opens
				// the dropdown again.
				renqi_tv.setText(mDiqu.get(position).getAreaname());
				areaid = mDiqu.get(position).getAreaid();
				classfy_lv.setVisibility(View.GONE);
				refreshList();
				mark = true;
			}
		});
	}

	@Override
	public void goBack(View v) {
		finish();
	}
	/**
	 * Each tap flips between "xd" and "dx". A tap coming from the price sort (sortStep is 2 or 3)
	 * starts at "dx".
	 */
	public void time(View v){
		// From the default sortStep 0, the first tap gives "xd" and sets 1, and the next gives
		// "dx" and sets 0.
		if(sortStep == 0){
			sx = "xd";
			sortStep = 1;
		}else{
			sx = "dx";
			sortStep = 0;
		}
		sort = "time";
		refreshList();
	}public void price(View v){
		// The first price tap, or any tap after a time sort, gives "xd" with sortStep 2; the next
		// gives "dx" with 3, then "xd" again.
		if(sortStep == 2){
			sx = "dx";
			sortStep = 3;
		}else{
			sx = "xd";
			sortStep = 2;
		}
		sort = "price";	
		refreshList();
	}
	public void sales(View v){
	}
	public void renqi(View v) {
		// mark tracks whether the dropdown is closed; each opening builds a new adapter from
		// mDiqu, so a list replaced in onFinish shows the next time it opens.
		if (mDiqu.size() > 0) {
			if (mark) {
				SearchClassifyAdapter adapter = new SearchClassifyAdapter(
						mDiqu, TuKuActivity.this);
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
		// Resetting page to 0 here means the next load-more increments it to 1 and asks for page
		// "1".
		page = 0;
		request = HttpFactory.getTukuList(TuKuActivity.this, this, "tuku", page + "",
				sort, sx, moduleid, catid,"list");
		request.setDebug(true);
	}

	private void loadMoreList() {
		// page has already been incremented by onLoadMore; a failed "more" response rolls it back
		// in onFinish.
		request = HttpFactory.getTukuList(TuKuActivity.this, this, "tuku", page + "",
				sort, sx, moduleid, catid,"more");
		request.setDebug(true);
	}

	@Override
	protected void processLogic() {
		refreshList();
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success) {
			if ("list".equals(threadName)) {
				mList = new ArrayList<CommonListBean>();
				// A response of six characters or fewer counts as no data, leaving mList empty.
				if (respond.length() > 6) {
					mList = JSON.parseArray(respond, CommonListBean.class);
					
						// More than 9 items means a full page of 10, so more pages may exist and
						// load-more is enabled.
						if (mList.size() > 9) {
							refresh_lv.setCanLoadMore(true);
						} else {
							refresh_lv.setCanLoadMore(false);
						}
				} else {
					alertToast("没有数据");
				}
					// A new adapter is needed because mList was just replaced by a new list
					// object, and an old adapter would still show the previous one; an empty list
					// clears the grid.
					mTOPAdapter = new ClassfyAdapter(
							mList, this);
					mgv.setAdapter(mTOPAdapter);
				refresh_lv.onRefreshComplete();
				mTOPAdapter.notifyDataSetChanged();
			} else if ("more".equals(threadName)) {
				if (respond.length() > 6) {
					try {
							// Only itemid, title and thumb are read; getString throws
							// JSONException if a key is missing, which ends load-more below.
							JSONArray array = new JSONArray(respond);
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = (JSONObject) array.get(i);
							CommonListBean bean = new CommonListBean();
							bean.setItemid(jo.getString("itemid"));
							bean.setTitle(jo.getString("title"));
							bean.setThumb(jo.getString("thumb"));
							mList.add(bean);
						}
							refresh_lv.onLoadMoreComplete();
							// mTOPAdapter wraps the same list object as mList, so appended items
							// appear after this notify; it exists only once a "list" response has
							// arrived.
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
			}else if ("diqu".equals(threadName)) {
				// mDiqu is replaced by a new list, empty when the response is six characters or
				// fewer.
				mDiqu = new ArrayList<ClassBean>();
				if (respond.length() > 6) {
					mDiqu = JSON.parseArray(respond, ClassBean.class);
				}
			}
			// Restores the request dialog for later requests after refresh or load-more turned it
			// off.
			is_alert_request_dialog = true;
		} else {
			// Both spinners are stopped because the failed request may have come from either
			// refresh or load-more.
			refresh_lv.onRefreshComplete();
			refresh_lv.onLoadMoreComplete();
			if ("more".equals(threadName)) {
				// Undoes onLoadMore's increment, so a retry asks for the same page: a failed page
				// 2 sets page back to 1, and the next load-more requests 2 again.
				page -= 1;
			}
			is_alert_request_dialog = true;
		}
	}
	/**
	 * Grid adapter over the list it is given; an inner, non-static class so getView can read the
	 * activity's screenWidth.
	 */
	public  class ClassfyAdapter extends BaseAdapter {
		private CommonListBean bean;
		private List<CommonListBean> list;
		private boolean isclick = false ;
		private Context context;
		private LayoutInflater inflater ;	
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
			// A null list counts as zero items rather than failing.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the bean, so callers read items from mList themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new item view is inflated on every call, so no image or visibility state carries
			// over from a recycled view.
			convertView = inflater.inflate(R.layout.item_main_grid13, null);
			TextView title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			ImageView img_tv = (ImageView) convertView.findViewById(R.id.tu_img);
	        // For example, on a 1080-pixel-wide screen where 30dp is 90 pixels, each tile is (1080
	        // - 90) / 2 = 495 pixels high.
	        ViewGroup.LayoutParams imgParams = img_tv.getLayoutParams();
			// Square-ish tiles: screen width minus 30dp of margins, split across two columns.
			imgParams.height = (screenWidth-Dp2pxUtil.dip2px(TuKuActivity.this, 30))/2;
			img_tv.setLayoutParams(imgParams);
			bean = list.get(position);
			title_tv.setText(bean.getTitle());
			// Items with no thumbnail get no image load.
			if(!TextUtils.isEmpty(bean.getThumb())){
				img_tv.setVisibility(View.VISIBLE);
				img_tv.setBackgroundDrawable(null);
				loadUtil.display(bean.getThumb(), img_tv,R.color.loading);
			}
			return convertView;
		}
	}
}
