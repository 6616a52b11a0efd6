/*
 * Shows a grid of image items that come either from a category list or from a keyword search, with
 * pull-to-refresh, paged load-more, and time and price sort toggles. Each request goes out through
 * HttpFactory under a tag ("list", "list1", "more" or "diqu"), and onFinish branches on that tag
 * to replace or extend the matching list. The shared state is keyword, page, sort and sx: keyword
 * chooses the mode, page tracks paging, and sort with sx sets the category order. The grid adapter
 * wraps the current list object. Tapping a tile opens TuKuDetailsActivity with the item's id.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.SearchClassifyAdapter;
import com.evrorex.tp005.bean.ClassBean;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.bean.ProductClassfyBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.Dp2pxUtil;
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

public class TuKuActivity2 extends BaseActivity {
	private static String TAG = "CategoryListActivity";
	private WindowManager.LayoutParams lp;
	private int screenWidth;
	private int screenHeigh;
	private String area;
	private LikeNeteasePull2RefreshListView refresh_lv;
	private FrameLayout fL;
	/**
	 * True while the region list is hidden; renqi flips it on each tap that finds region options.
	 */
	private Boolean mark = true;
	/**
	 * title装饰
	 */
	private TextView title_tv;
	private TextView time_tv;
	private TextView sales_tv;
	private TextView price_tv;
	private TextView renqi_tv;
	/**
	 * 地区ListView
	 */
	private ListView classfy_lv;
	/**
	 * Gridview作用列表项
	 */
	private GridView mgv;
	private List<ClassBean> mDiqu = new ArrayList<ClassBean>();
	/**
	 * Zero-based page index: refreshes reset it to 0, each load-more adds one before its request,
	 * and a failed load-more takes that one back.
	 */
	private int page = 0;
	private List<ProductClassfyBean> mErji;
	private ClassfyAdapter mTOPAdapter;
	private DisplayImageOptions options;
	private View view;
	private MCResource res;
	private ImageButton search_ibt;
	private ImageButton search_ibt1;
	/**
	 * 0 and 1 belong to the time toggle and 2 and 3 to the price toggle; it starts at 0, so the
	 * first time tap sends "xd".
	 */
	private int sortStep = 0;
	/**
	 * Category results and search results; the grid adapter holds one of these exact objects, so
	 * items appended later reach the grid through notifyDataSetChanged.
	 */
	private List<CommonListBean> mList = new ArrayList<CommonListBean>();
	private List<CommonListBean> mSearchList = new ArrayList<CommonListBean>();
	private String moduleid;
	/**
	 * Empty means category mode and non-empty means search mode; TextUtils.isEmpty also treats
	 * null as empty, so a missing intent extra gives category mode.
	 */
	private String keyword = "";
	private String catid;
	/**
	 * Sent with every category request; sort starts as "time" and sx as "dx" until a sort button
	 * changes them.
	 */
	private String sort = "time";
	private String sx = "dx";
	@Override
	protected void setContentView() {
		 // initView finds every view through res, so it must be set here first.
		 res = MCResource.getInstance(this);
    	 setContentView(res.getLayoutId("activity_category_list12_2"));
	}
	@Override
	protected void initView() {
		refresh_lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("refresh_lv"));
		view = LayoutInflater.from(this).inflate(res.getLayoutId("lv_inc_top3"), null);
		refresh_lv.addHeaderView(view);
		// This list shows no rows of its own because getCount is 0; only the header inflated above
		// appears, and the list supplies the pull and load gestures.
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
		time_tv = (TextView) findViewById(res.getViewId("time_tv"));
		title_tv = (TextView) findViewById(res.getViewId("title_tv"));
		sales_tv = (TextView) findViewById(res.getViewId("sales_tv"));
		price_tv = (TextView) findViewById(res.getViewId("price_tv"));
		renqi_tv = (TextView) findViewById(res.getViewId("renqi_tv"));
		refresh_lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				/** 刷新操作  */
				is_alert_request_dialog = false;
				// A refresh reloads whichever mode is active, and each mode starts again at the
				// first page.
				if(TextUtils.isEmpty(keyword)){
					page = 0;
					refreshList();
				}else{
					refreshList1();
				}
				// Load-more stays off until the reply arrives; onFinish turns it back on when more
				// than nine items came back.
				refresh_lv.setCanLoadMore(false);
			}
		});
		refresh_lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				/** 加载更多操作 */
				is_alert_request_dialog = false;
				// The page is raised before the request; if the request fails, onFinish lowers it
				// again so the same page is asked for next time.
				page = page + 1;
				loadMoreList();
			}
		});
		mgv = (GridView) findViewById(res.getViewId("mgv"));
		search_ibt = (ImageButton) findViewById(res.getViewId("search_ibt"));
		search_ibt1 = (ImageButton) findViewById(res.getViewId("search_ibt1"));
		fL = (FrameLayout) findViewById(res.getViewId("fl"));
		fL.setVisibility(View.GONE);
		// Reads the extras "mpid", "catid", "keyword" and "catname"; with no extras, keyword keeps
		// its empty default and the screen opens in category mode.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			moduleid = bundle.getString("mpid");
			catid = bundle.getString("catid");
			keyword = bundle.getString("keyword");
			title_tv.setText(bundle.getString("catname"));
		}
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片的解码类型//
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中//
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中//
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片格式
				.displayer(new FadeInBitmapDisplayer(300)) // 淡入//
				.build();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The adapter uses screenWidth to size each tile, so it must be set before the first reply
		// fills the grid.
		screenWidth = dm.widthPixels;
		Log.d("屏幕宽", ""+screenWidth);
		screenHeigh = dm.heightPixels;
		Log.d("屏幕高", ""+screenHeigh);
		lp = getWindow().getAttributes();
	}
	@Override
	protected void setOnClickListener() {
		// The position indexes whichever list is currently in the grid: search results when a
		// keyword is set, otherwise the category list (a sort clears the keyword).
		mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(!TextUtils.isEmpty(keyword)){
					CommonListBean bean = mSearchList.get(position);
					Intent intent = new Intent(TuKuActivity2.this,TuKuDetailsActivity.class);
					intent.putExtra("id", bean.getItemid());
					startActivity(intent);
				}else{
					CommonListBean bean = mList.get(position);
					Intent intent = new Intent(TuKuActivity2.this,TuKuDetailsActivity.class);
					intent.putExtra("id", bean.getItemid());
					startActivity(intent);
				}
			}
		});
	}
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader belongs to the application, so this also drops cached bitmaps for every other
        // screen that uses it.
        IApplication.getInstance().imageLoader.clearMemoryCache();
    }
	/**
	 * 返回事件
	 */
	@Override
	public void goBack(View v){
		finish();
	}
	/**
	 * 时间
	 */
	public void time(View v){
		// Time sorting flips between "xd" and "dx" on each tap; sortStep is shared with price(), so
		// after a price sort the next time tap starts at "dx".
		if(sortStep==0){
			sx = "xd";
			sortStep = 1;
		}else{
			sx = "dx";
			sortStep = 0;
		}
		sort = "time";
		refreshList();
	}
	/**
	 * 价格
	 */
	public void price(View v){
		// Price sorting starts at "xd" on the first tap and flips to "dx" on the next; sortStep values 2
		// and 3 keep it apart from the time toggle's 0 and 1.
		if(sortStep==2){
			sx = "dx";
			sortStep = 3;
		}else{
			sx = "xd";
			sortStep = 2;
		}
		sort = "price";
		refreshList();
	}
	/**
	 * 销量
	 */
	public void sales(View v){
	}
	/**
	 * 人气
	 */
	public void renqi(View v){
		if(mDiqu.size()>0){
			if(mark){
				SearchClassifyAdapter adapter = new SearchClassifyAdapter(mDiqu, this);
				classfy_lv.setAdapter(adapter);
				classfy_lv.setVisibility(View.VISIBLE);
				mark = false;
			}else{
				classfy_lv.setVisibility(View.GONE);
				mark = true;
			}
		}else{
			alertToast("当前无地区选项");
		}
	}
	/**
	 * Always asks for page 0 of the category list with the current sort and sx. Clearing keyword
	 * switches the grid, load-more and clicks back to mList. The reply is tagged "list".
	 */
	private void refreshList() {
		page=0;
		keyword = "";
		request = HttpFactory.getTukuList(this, this, "tuku", ""+page, sort, sx, moduleid, catid, "list");
	    request.setDebug(true);
	}
	private void refreshList1() {
		page = 0;
		// The first search page is sent without a page number and its reply is tagged "list1";
		// page is reset so that the next load-more asks for page 1.
		request = HttpFactory.getSearch2(this, this, "search", keyword, moduleid, "list1");
	    request.setDebug(true);
	}
	/**
	 * 加载更多商品
	 */
	private void loadMoreList() {
		// While a keyword is set the grid shows the search, so its next page is loaded.
		if(!TextUtils.isEmpty(keyword)){
			request = HttpFactory.getSearch2(this, this, "search", keyword, moduleid, ""+page, "more");
		}else{
			request = HttpFactory.getTukuList(this, this, "tuku", ""+page, sort, sx, moduleid, catid, "more");
		}
	    request.setDebug(true);
	}
	@Override
	protected void processLogic() {
		// Runs the first load in the mode the intent set.
		if(TextUtils.isEmpty(keyword)){
			refreshList();
		}else{
			refreshList1();
		}
	}
	/**
	 * 子类实现父类方法,根据请求类型，做一些逻辑性处理！
	 * @param respond 服务器返回结果 
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onFinish(boolean success, String respond,String threadName) {
		super.onFinish(success, respond,threadName);
		if(success) {
			// A reply of six characters or fewer counts as no data: a toast shows and the grid
			// gets an empty list. More than nine items (for example 10) turns load-more on; nine
			// or fewer turns it off.
			if("list".equals(threadName)){
				mList = new ArrayList<CommonListBean>();
				if(respond.length()>6){
					mList = JSON.parseArray(respond,CommonListBean.class);
					if(mList.size()>9){
						refresh_lv.setCanLoadMore(true);
					}else{
						refresh_lv.setCanLoadMore(false);
					}
				}else{
					alertToast("没有数据");
				}
				// A new adapter is built over the new mList, so any earlier adapter no longer sees
				// later changes.
				mTOPAdapter = new ClassfyAdapter(mList, this);
			    mgv.setAdapter(mTOPAdapter);
			    refresh_lv.onRefreshComplete();
			    mTOPAdapter.notifyDataSetChanged();
			}
			// Same flow as "list", but for search results kept in mSearchList.
			if("list1".equals(threadName)){
				mSearchList = new ArrayList<CommonListBean>();
				if(respond.length()>6){
					mSearchList = JSON.parseArray(respond,CommonListBean.class);
					if(mSearchList.size()>9){
						refresh_lv.setCanLoadMore(true);
					}else{
						refresh_lv.setCanLoadMore(false);
					}
				}else{
					alertToast("没有数据");
				}
				mTOPAdapter = new ClassfyAdapter(mSearchList, this);
			    mgv.setAdapter(mTOPAdapter);
			    refresh_lv.onRefreshComplete();
			    mTOPAdapter.notifyDataSetChanged();
			}
			else if("more".equals(threadName)){
				if(respond.length()>6){
				   try {
						JSONArray array = new JSONArray(respond);
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = (JSONObject) array.get(i);
							CommonListBean bean = new CommonListBean();
							bean.setItemid(jo.getString("itemid"));
							bean.setTitle(jo.getString("title"));
							bean.setThumb(jo.getString("thumb"));
							(TextUtils.isEmpty(keyword) ? mList : mSearchList).add(bean);
						}
						refresh_lv.onLoadMoreComplete();
						mTOPAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						alertToast("没有更多数据");
						refresh_lv.setCanLoadMore(false);
						refresh_lv.onLoadMoreComplete();
					}
				   }else{
					   alertToast("没有更多数据");
					   refresh_lv.setCanLoadMore(false);
					   refresh_lv.onLoadMoreComplete();
				   }
				refresh_lv.onLoadMoreComplete();
			}
			//地区
			else if("diqu".equals(threadName)){
				mDiqu = new ArrayList<ClassBean>();
				if(respond.length()>6){
					mDiqu = JSON.parseArray(respond,ClassBean.class);
				}
			}
			// The request dialog is turned back on after every reply; refresh and load-more turn
			// it off so background loads run without it.
			is_alert_request_dialog = true;
		} else {
			// Which indicator was running is not tracked, so both are stopped. For a failed
			// "more", page goes back one, for example from 2 to 1, so the next load-more asks for
			// page 2 again.
			refresh_lv.onRefreshComplete();
			refresh_lv.onLoadMoreComplete();
			if ("more".equals(threadName)) {
				page -= 1;
			}
			is_alert_request_dialog = true;
		}
	}
	
	/**
	 * Grid adapter that keeps the list reference it is given rather than a copy; getItem returns
	 * the position instead of the bean.
	 */
	public class ClassfyAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private List<CommonListBean> list;
		private boolean isclick = false;
		private CommonListBean bean;

		public ClassfyAdapter(List<CommonListBean> mList,Context context) {
			this.list = mList;
			this.context = context;
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			// A null list shows an empty grid.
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
			View view;
			view = inflater.inflate(R.layout.item_main_grid13, null);
			
			TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
			ImageView img_tv = (ImageView) view.findViewById(R.id.tu_img);
			ViewGroup.LayoutParams imgParams=img_tv.getLayoutParams();  
	        // Two tiles per row with 30dp of total margin make each image square to its tile.
	        imgParams.height=(screenWidth-Dp2pxUtil.dip2px(TuKuActivity2.this, 30))/2;
	        img_tv.setLayoutParams(imgParams);
	        bean = list.get(position);
	        title_tv.setText(bean.getTitle());
	        // With no thumb, nothing is loaded and the image keeps its layout state.
	        if (!TextUtils.isEmpty(bean.getThumb())) {
				img_tv.setVisibility(View.VISIBLE);
				img_tv.setBackgroundDrawable(null);
				IApplication.getInstance().imageLoader.displayImage(bean.getThumb(), img_tv, options);
			}
			return view;
		}
	}
	
}
