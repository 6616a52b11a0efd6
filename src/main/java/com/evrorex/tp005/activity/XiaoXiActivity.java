/*
 * Lists in-site messages for the stored user id in a pull-to-refresh list and opens a detail
 * screen for a tapped item. processLogic and a pull-down send a "list" request, and load-more
 * sends a "more" request; onFinish tells the replies apart by thread name. A "list" reply replaces
 * mList and the adapter, while a "more" reply appends to that mList and notifies the existing
 * adapter, so it relies on an earlier "list" reply having built both.
 */
package com.evrorex.tp005.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.TeaCultureAdapter3;
import com.evrorex.tp005.bean.ZixunBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站内消息列表
 */
public class XiaoXiActivity extends BaseActivity { 

	private MCResource res;
	private LikeNeteasePull2RefreshListView lv;
	private TeaCultureAdapter3 adapter;
	private LinearLayout lin;
	
	private List<ZixunBean> mList;
	/**
	 * Reset to 0 by refresh and raised by one for each load-more.
	 */
	private int page = 0;
	private int pagesize = 10;
	private String userid = "";

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(R.layout.activity_tea_culture3);

	}

	@Override
	protected void initView() {
		lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("lv"));
		lin = (LinearLayout) findViewById(res.getViewId("lin"));

		lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Cleared before each pull-triggered request; onFinish sets it back to true after
				// any reply.
				is_alert_request_dialog = false;
				page = 0;
				refreshList();
				// Load-more stays off until the refreshed list reply shows a full page.
				lv.setCanLoadMore(false);

			}
		});

		lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				is_alert_request_dialog = false;
				// HttpFactory keeps the page these requests ask for.
				page++;
				loadMoreList();

			}
		});
		// Read once here; both request kinds send this id.
		userid = IApplication.getInstance().getStrValue("userid");
	}

	@Override
	protected void setOnClickListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapped positions are one higher than the matching mList index, so position 1
				// opens mList.get(0).
				ZixunBean bean = mList.get(position - 1);
				Intent i = new Intent();
				i.setClass(XiaoXiActivity.this,
						XiaoXiDetailsActivity.class);
				i.putExtra("title", bean.getTitle());
				i.putExtra("content", bean.getContent());
				i.putExtra("addtime", bean.getAddtime());
				i.putExtra("id", bean.getItemid());
				
				startActivity(i);

			}
		});

	}
	private void refreshList() {
		page = 0;
		request = HttpFactory.getXiaoXi(this, this, "zhanneixin", userid, "list");
		System.out.println("request====="+request);
		request.setDebug(true);
	}

	private void loadMoreList() {
		request = HttpFactory.getXiaoXi(this, this, "zhanneixin", userid, "more");
		System.out.println("request====="+request);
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
			if (threadName.equals("list")) {
				// A reply of six characters or fewer counts as no data.
				if (respond.length() > 6) {
					mList = JSON.parseArray(respond, ZixunBean.class);
					if (mList.size()>0) {
						lv.setVisibility(View.VISIBLE);
						lin.setVisibility(View.GONE);
						// pagesize-1 is 9, so 10 or more items turn load-more on and 9 or fewer
						// turn it off.
						if (mList.size()>pagesize-1) {
							lv.setCanLoadMore(true);
							
						}else {
							lv.setCanLoadMore(false);
							 
						}
					}else {
						lv.setVisibility(View.GONE);
						lin.setVisibility(View.VISIBLE);
					}
				}else {
					// A short reply leaves mList unchanged, and the adapter below is rebuilt from
					// it anyway.
					lv.setVisibility(View.GONE);
					lin.setVisibility(View.VISIBLE);
					alertToast("暂无数据");
				}
				adapter = new TeaCultureAdapter3(mList, this);
				lv.setAdapter(adapter);
				lv.onRefreshComplete();
			
				
			} else if ("more".equals(threadName)) {
				if (respond.length() > 6) {
					JSONArray array;
					try {
						// Each object needs itemid, title, content and addtime; a missing key
						// throws JSONException, which stops loading with load-more off while
						// keeping items appended before it.
						array = new JSONArray(respond);
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = (JSONObject) array.get(i);
							ZixunBean bean = new ZixunBean();
							bean.setItemid(jo.getString("itemid"));
							bean.setTitle(jo.getString("title"));
							bean.setContent(jo.getString("content"));
							bean.setAddtime(jo.getString("addtime"));
							mList.add(bean);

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
			is_alert_request_dialog = true;
		} else {
			// On failure both refresh and load-more are ended, since the thread name is not
			// checked here.
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
			is_alert_request_dialog = true;
		}
	}

	@Override
	public void goBack(View v) {
		finish();
	}

}
