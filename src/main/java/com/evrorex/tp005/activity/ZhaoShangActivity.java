/*
 * Shows a paged list for one category, chosen by the "cat_id" and "pid" extras, and opens a detail
 * screen when an item is tapped. A pull-to-refresh or a sort tap resets page to 0 and sends a
 * "list" request, whose response replaces mList and its adapter. Load-more raises page and sends a
 * "more" request, whose rows are appended to mList. The sort field and direction live in sort and
 * sx, which every request reuses, so paging keeps the order that was last chosen. A failed "more"
 * request steps page back, so the next load-more asks for the same page again.
 */
package com.evrorex.tp005.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.GoodsListViewAdapter4;
import com.evrorex.tp005.adapter.NewsAdapter;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类列表
 */
public class ZhaoShangActivity extends BaseActivity {
	private static String TAG = "CategoryListActivity";
	private LikeNeteasePull2RefreshListView lv;
	private MCResource res;

	private TextView title_tv;
	private View view;
	private String catid,moduleid,pid,num;
	private NewsAdapter mNewsAdapter; 
	private GoodsListViewAdapter4 mListViewAdapter;
	/**
	 * page is the zero-based page index sent as text; sortMode records the last sort: 0 or 1 for
	 * time, 2 or 3 for price.
	 */
	private int page=0,sortMode=0,pagesize=10;
	private List<CommonListBean> mList = new ArrayList<CommonListBean>();
	private String sort="time" ,sx="dx"; //dx大到小 xd小到大
	private int state=1;
	
	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_category_list22"));
	}
	
	
	@Override
	protected void initView() {
		lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("lv"));
		lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
			// A pull refresh hides the request dialog and turns load-more off until the "list"
			// response decides whether it is on again.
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
				// The page is raised before the request; if it fails, onFinish lowers it again, so
				// from page 2 a failed load leaves page at 2.
				page += 1;
				loadMoreList();
			}
		});
		title_tv=(TextView)findViewById(res.getViewId("title_tv"));
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			catid=bundle.getString("cat_id");
			// The "pid" extra is used as the module id in every list request.
			moduleid=bundle.getString("pid");
			title_tv.setText(bundle.getString("cat_name"));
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
				Intent intent = new Intent(ZhaoShangActivity.this, ZhaoShangDetailsActivity.class);
				intent.putExtra("id", bean.getItemid());
				startActivity(intent);
			}
		});
	}


	@Override
	public void goBack(View v) {
		finish();
	}


	/**
	 * Flips the time direction: from sortMode 0 it sorts small to large and sets 1, and from any
	 * other value, including 2 or 3 after a price tap, it sorts large to small and sets 0.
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
	 * sortMode is shared with time(), so after a time tap the first price tap always gives
	 * small-to-large; repeated price taps alternate through sortMode values 2 and 3.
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
	 * Always restarts at page 0 with the "list" tag, so the response replaces the list rather than
	 * extending it.
	 */
	private void refreshList(){
		page=0;
		request = HttpFactory.getZSList(this, this, "info", page+"", sort, sx, moduleid, catid,"list");
		request.setDebug(true);
	}
	
	/**
	 * Uses the page value already raised by onLoadMore, with the "more" tag, so the response is
	 * appended.
	 */
	private void loadMoreList(){
		request = HttpFactory.getZSList(this, this, "info", page+"", sort, sx, moduleid, catid,"more");
		request.setDebug(true);
	}
	
	@Override
	protected void processLogic() {
		refreshList();
	}
	
	/**
	 * Routes a response by its tag: "list" rebuilds the list, and "more" appends to it.
	 */
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success) {
			if ("list".equals(threadName)) {
				mList = new ArrayList<CommonListBean>();
				// A response of six characters or fewer counts as empty: a toast is shown, and an
				// empty adapter still replaces the old list.
				if (respond.length() > 6) {
					mList = JSON.parseArray(respond, CommonListBean.class);
					// Ten or more rows turn load-more on; nine or fewer turn it off.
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
						// Load-more rows are parsed with org.json instead of fastjson, and only
						// the seven fields below are copied into each bean.
						JSONArray array = new JSONArray(respond);
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = (JSONObject) array.get(i);
							CommonListBean bean = new CommonListBean();
							// getString throws a JSONException when a key is missing; the catch
							// below then stops further loading, and rows already added stay in
							// mList and are shown.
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
			// On failure both the refresh and the load-more indicators are stopped, whichever
			// request failed.
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
			if ("more".equals(threadName)) {
				page -= 1;
			}
			is_alert_request_dialog = true;
		}
	}
}
