/*
 * Shows a paged item list whose category is picked from a second-level category list. That list is
 * fetched first, using the "mpid" extra. Its response selects the first category, sets the title
 * and catid, and only then sends the first "list" request, so no items load until the categories
 * arrive. toErjifenlei opens and closes an overlay of the categories, with mark tracking whether
 * the overlay is shown. Picking a category reloads the items from page 0. Paging, sorting and
 * response handling otherwise match the plain category list: "list" replaces mList, "more" appends
 * to it, and a failed "more" steps page back.
 */
package com.evrorex.tp005.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.GoodsListViewAdapter4;
import com.evrorex.tp005.adapter.NewsAdapter;
import com.evrorex.tp005.adapter.SearchClassifyAdapter1;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.bean.ProductClassfyBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类列表，带二级分类选择
 */
public class ZhaoShangActivity1 extends BaseActivity {
	private static String TAG = "CategoryListActivity";
	private LikeNeteasePull2RefreshListView lv;

	private MCResource res;
	private ListView erjiList;
	private TextView title_tv;
	private View view;
	private String catid,moduleid,pid,num;
	private NewsAdapter mNewsAdapter; 
	private GoodsListViewAdapter4 mListViewAdapter;
	private int page=0,sortMode=0,pagesize=10;
	private List<CommonListBean> mList = new ArrayList<CommonListBean>();
	/**
	 * Second-level categories; null until the "erjiList" response arrives, which toErjifenlei
	 * checks before opening the overlay.
	 */
	private List<ProductClassfyBean> mList1;
	private String sort="time" ,sx="dx"; //dx大到小 xd小到大
	private int state=1;
	private LinearLayout erjiLin;
	/**
	 * True while the category overlay is hidden; each toggle flips it, and picking a category sets
	 * it back to true.
	 */
	private Boolean mark=true;
	
	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_category_list22_1"));
	}
	
	
	@Override
	protected void initView() {
		lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("lv"));
		lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
			public void onRefresh() {
				is_alert_request_dialog = false;
				page = 0;
				refreshList();
				lv.setCanLoadMore(false);
			}
		});
		lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
			public void onLoadMore() {
				is_alert_request_dialog = false;
				page += 1;
				loadMoreList();
			}
		});
		title_tv=(TextView)findViewById(res.getViewId("title_tv"));
		erjiList=(ListView) findViewById(res.getViewId("erjiList"));
		erjiLin=(LinearLayout) findViewById(res.getViewId("erjiLin"));
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			// The module id from "mpid" is used both for the category request and for every item
			// list request.
			moduleid=bundle.getString("mpid");
		}
	}

	@Override
	protected void setOnClickListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// 列表第一行是下拉刷新的头部
				CommonListBean bean = mList.get(position - 1);
				Intent intent = new Intent(ZhaoShangActivity1.this, ZhaoShangDetailsActivity.class);
				intent.putExtra("id", bean.getItemid());
				// The thumb is passed on as "imgss" together with the item id.
				intent.putExtra("imgss", bean.getThumb());
				startActivity(intent);
			}
		});
		erjiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a category sets the title and catid, hides the overlay and reloads the
				// items from page 0; mark goes back to true so the next tap opens the overlay
				// again.
				title_tv.setText(mList1.get(position).getCatname());
				catid=mList1.get(position).getCatid();
				erjiLin.setVisibility(View.GONE);
				refreshList();
				mark=true;
			}
		});
		// 拦截触摸，不让点击穿透到下面的列表
		erjiLin.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * Opens or closes the category overlay, making a new adapter each time it opens; with no
	 * categories loaded it only shows a toast.
	 */
	public void toErjifenlei(View v) {
			if (mList1 != null && mList1.size() > 0) {
				if (mark) {
					SearchClassifyAdapter1 adapter = new SearchClassifyAdapter1(mList1, this);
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


	/**
	 * Same time toggle as the plain list: sortMode 0 gives small to large and becomes 1; any other
	 * value gives large to small and becomes 0.
	 */
	public void time(View v) {
		if(sortMode==0){
			sx="xd";
			sortMode=1;
		}else {
			sx="dx";
			sortMode=0;
		}
		sort="time";
		refreshList();
	}
	/**
	 * The first price tap after any time tap gives small to large; repeated price taps alternate
	 * between sortMode 3 and 2.
	 */
	public void price(View v) {
		if(sortMode==2){
			sx="dx";
			sortMode=3;
		}else {
			sx="xd";
			sortMode=2;
		}
		sort="price";
		refreshList();
	}
	public void sales(View v) {
	}
	public void renqi(View v) {
	}
	
	/**
	 * Restarts at page 0 with the "list" tag, using the catid chosen last.
	 */
	private void refreshList(){
		page=0;
		request = HttpFactory.getZSList(this, this, "info", page+"", sort, sx, moduleid, catid,"list");
		request.setDebug(true);
	}
	
	/**
	 * Requests the page already raised by onLoadMore, tagged "more" so its rows are appended.
	 */
	private void loadMoreList(){
		request = HttpFactory.getZSList(this, this, "info", page+"", sort, sx, moduleid, catid,"more");
		request.setDebug(true);
	}
	
	/**
	 * Requests the child categories of moduleid with the "erjiList" tag.
	 */
	private void erjifenlei(){
		request = HttpFactory.getClass2(this, this, "chilelist", moduleid, "erjiList");
		request.setDebug(true);
	}
	
	@Override
	protected void processLogic() {
		// Only the category request is sent here; the first item request follows from its
		// response, and if that response counts as empty no items are requested.
		erjifenlei();
	}
	
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success) {
			// Routes a response by its tag: "erjiList" loads the categories, "list" rebuilds the
			// items and "more" appends to them.
			if("erjiList".equals(threadName)){
				mList1=new ArrayList<ProductClassfyBean>();
				if (respond.length() > 6) {
					mList1 = JSON.parseArray(respond, ProductClassfyBean.class);
					// The first category is selected by default, and its id drives the first item
					// request.
					title_tv.setText(mList1.get(0).getCatname());
					catid=mList1.get(0).getCatid();
					refreshList();
				} else {
					alertToast("没有数据");
				}
			}else if ("list".equals(threadName)) {
				mList = new ArrayList<CommonListBean>();
				// Six characters or fewer count as no data; ten or more parsed rows turn load-more
				// on, and nine or fewer turn it off.
				if (respond.length() > 6) {
					mList = JSON.parseArray(respond, CommonListBean.class);
					if (mList.size() > 9) {
						lv.setCanLoadMore(true);
					} else {
						lv.setCanLoadMore(false);
					}
				}else{
					alertToast("没有数据");
				}
				mListViewAdapter = new GoodsListViewAdapter4(mList, this);
				lv.setAdapter(mListViewAdapter);
				lv.onRefreshComplete();
			} else if("more".equals(threadName)) {
				if (respond.length() > 6) {
					try {
						// Appended rows are parsed with org.json, and only the seven fields below
						// are copied into each bean.
						JSONArray array = new JSONArray(respond);
						for (int i = 0; i < array.length(); i++) {
							// A missing key makes getString throw, which ends paging in the catch
							// below; rows added before the throw remain in the list and are shown.
							JSONObject jo = (JSONObject) array.get(i);
							CommonListBean bean = new CommonListBean();
							bean.setItemid(jo.getString("itemid"));
							bean.setTitle(jo.getString("title"));
							bean.setLinkurl(jo.getString("linkurl"));
							bean.setAddtime(jo.getString("addtime"));
							bean.setThumb(jo.getString("thumb"));
							bean.setKeyword(jo.getString("keyword"));
							bean.setAddress(jo.getString("address"));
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
				}else{
					alertToast("没有更多数据");
					lv.setCanLoadMore(false);
					lv.onLoadMoreComplete();
				}
				lv.onLoadMoreComplete();
			}
			// The request dialog comes back on after a successful response, and after a failure
			// in the else below.
			is_alert_request_dialog = true;
		} else {
			// On failure both indicators are stopped, and only a failed "more" request lowers
			// page, so the same page is asked for again.
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
			if ("more".equals(threadName)) {
				page -= 1;
			}
			is_alert_request_dialog = true;
		}
	}
}
