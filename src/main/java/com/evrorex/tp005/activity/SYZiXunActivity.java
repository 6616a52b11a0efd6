/*
 * Shows a paged list of articles for the category id and title passed in the intent. A
 * pull-to-refresh resets page to 0 and sends a request tagged "list". A load-more raises page and
 * sends one tagged "more". onFinish either replaces mList and builds a new adapter, or appends to
 * the same mList and notifies the adapter. Row taps open the details screen with the clicked
 * item's id. A failed "more" request steps page back so the next load-more asks for the same page.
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
import com.evrorex.tp005.adapter.TeaCultureAdapter4;
import com.evrorex.tp005.bean.ZixunBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SYZiXunActivity extends BaseActivity {

	private MCResource res;
	private LikeNeteasePull2RefreshListView lv;
	private TeaCultureAdapter4 adapter;
	private List<ZixunBean> mList;
	private TextView title_tv;
	private Bundle bun;

	/**
	 * A zero-based page index, sent as a string with each request.
	 */
	private int page = 0;

	private String mpid = "";
	private String title;

	private int pagesize = 10;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_tea_culture4"));
	}

	@Override
	protected void initView() {
		lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("lv"));
		title_tv = (TextView) findViewById(res.getViewId("title_tv"));
		lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				is_alert_request_dialog = false;
				page = 0;
				refreshList();
				// Load-more stays off while a refresh is running; the "list" reply turns it back
				// on only when a full page arrives.
				lv.setCanLoadMore(false);
			}
		});
		lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				is_alert_request_dialog = false;
				// The page is advanced before the request; the failure branch of onFinish undoes
				// this.
				page = page + 1;
				loadMoreList();
			}
		});
		
		//获取页面跳转携带的参数
		    bun =getIntent().getExtras();
		    if(bun!=null){
		    	mpid=bun.getString("id");  
		    	title=bun.getString("title");
		    }
		    title_tv.setText(title);
	}

	@Override
	protected void setOnClickListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent mIntent = new Intent(SYZiXunActivity.this,
						SyZiXunDetailsActivity.class);
				// The clicked position minus one is used as the mList index, so row 1 opens mList
				// item 0.
				mIntent.putExtra("id", mList.get(position - 1).getItemid());
				startActivity(mIntent);
			}
		});
	}

	private void refreshList() {
		page = 0;
		request = HttpFactory.getClass4(this, this, "articlelist", mpid, ""
				+ page, "list");
		request.setDebug(true);
	}

	private void loadMoreList() {
		request = HttpFactory.getClass4(this, this, "articlelist", mpid, ""
				+ page, "more");
		request.setDebug(true);
	}

	@Override
	protected void processLogic() {
		refreshList();
	}

	/** 返回 */
	@Override
	public void goBack(View v) {
		finish();
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success) {
			if (threadName.equals("list")) {
				// A reply of six characters or fewer counts as having no data.
				if (respond.length() > 6) {

					mList = JSON.parseArray(respond, ZixunBean.class);
					// Ten or more items counts as a full page and turns load-more on; for example,
					// 10 items turn it on and 7 leave it off.
					if (mList.size() > 9) {
						lv.setCanLoadMore(true);
					} else {
						lv.setCanLoadMore(false);
					}
					adapter = new TeaCultureAdapter4(mList, this);
					lv.setAdapter(adapter);
				} else {
					alertToast("暂无数据");
				}
				lv.onRefreshComplete();
			} else if ("more".equals(threadName)) {
				if (respond.length() > 6) {
					try {
						// "more" items are built field by field and appended to the same list the
						// adapter holds. A missing key throws JSONException, which is handled as
						// "no more data" and turns load-more off.
						JSONArray array = new JSONArray(respond);
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = (JSONObject) array.get(i);
							ZixunBean cBean = new ZixunBean();
							cBean.setItemid(jo.getString("itemid"));
							cBean.setTitle(jo.getString("title"));
							cBean.setIntroduce(jo.getString("introduce"));
							cBean.setAddtime(jo.getString("addtime"));
							mList.add(cBean);
						}
						lv.onLoadMoreComplete();
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						alertToast("没有更多数据");
						lv.setCanLoadMore(false);
						lv.onLoadMoreComplete();
					}
				} else {
					alertToast("没有更多数据");
					lv.setCanLoadMore(false);
					lv.onLoadMoreComplete();
				}
				lv.onLoadMoreComplete();
			} 

			// The request dialog was turned off for pull-refresh and load-more; it is switched
			// back on when the response arrives.
			is_alert_request_dialog = true;
		} else {
			// Both indicators are stopped, because the code cannot tell which gesture made the
			// failed request.
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
			if ("more".equals(threadName)) {
				page -= 1;
			}
			is_alert_request_dialog = true;
		}}
}
