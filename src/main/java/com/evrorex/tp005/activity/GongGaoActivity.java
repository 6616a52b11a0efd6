/*
 * Lists shop announcements with pull-to-refresh and paged loading, and opens a detail screen for a
 * tapped entry. Refresh resets page to 0 and sends a request tagged "list", while load-more
 * increments page and sends one tagged "more". onFinish branches on threadName: for "list" it
 * replaces mList and builds a new adapter, and for "more" it appends the parsed items to mList.
 * Before each request started by a pull or a load-more, is_alert_request_dialog is cleared so no
 * loading dialog appears, and it is set back to true once a reply arrives.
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
import com.evrorex.tp005.adapter.TeaCultureAdapter5;
import com.evrorex.tp005.bean.ZixunBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺公告列表页
 */
public class GongGaoActivity extends BaseActivity {
	private LikeNeteasePull2RefreshListView lv;
	private  int page = 0;
	private int pagesize = 10;
	private String userid = "";
	private List<ZixunBean> mList;
	private TeaCultureAdapter5 adapter;
	private LinearLayout lin;
	private MCResource res;
	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		this.setContentView(R.layout.activity_tea_culture5);
	}

	@Override
	protected void initView() {
		lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("lv"));
		lin = (LinearLayout) findViewById(res.getViewId("lin"));
		lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				is_alert_request_dialog = false;//禁止加载动画框弹出
				page = 0;
				refreshList();
				// Load-more stays off during a refresh; onFinish turns it back on only when the
				// first page is full.
				lv.setCanLoadMore(false);
			}
		});
		lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				is_alert_request_dialog = false;//禁止加载动画框弹出
				page += 1;
				loadMoreList();
			}
		});
		userid = IApplication.getInstance().getStrValue("userid");
	}

	@Override
	protected void setOnClickListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions are offset by one from mList, so position 1 maps to element 0. The
				// title, content, time and id all travel to the detail screen as extras.
				ZixunBean bean = mList.get(position-1);
				Intent i = new Intent();
				i.setClass(GongGaoActivity.this, GongGaoDetailsActivity.class);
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
		request = HttpFactory.getGongGao(this, this,"dianpugonggao","list");
		System.out.println("request====="+request);
		request.setDebug(true);
	}

	private void loadMoreList() {
		request = HttpFactory.getGongGao(this, this,"dianpugonggao","more");
		System.out.println("request====="+request);
		request.setDebug(true);
	}

	@Override
	protected void processLogic() {
		refreshList();
	}
	/**
	 *  请求成功后：
	 */
	@Override
	public void onFinish(boolean success, String respond,String threadName) {
		super.onFinish(success, respond,threadName);
		if(success){
			if(threadName.equals("list")){
				//返回list表示刷新
				if(respond.length()>6){
					// A reply of six characters or fewer counts as no data. A longer reply is
					// parsed into a new list that replaces the previous one.
					mList = JSON.parseArray(respond, ZixunBean.class);
					if(mList.size()>0){
						lv.setVisibility(View.VISIBLE);
	            		lin.setVisibility(View.GONE);
						// A full page means more rows may exist. With pagesize 10, a reply of 10
						// or more rows enables load-more, and 9 rows leave it off.
						if (mList.size() > pagesize - 1) {
							lv.setCanLoadMore(true);
						} else {
							lv.setCanLoadMore(false);
						}
					}else{
						lv.setVisibility(View.GONE);
	            		lin.setVisibility(View.VISIBLE);
					}
				}else{
					lv.setVisibility(View.GONE);
            		lin.setVisibility(View.VISIBLE);
					alertToast("暂无数据");
				}
				// The adapter is rebuilt on every successful "list" reply, whichever branch ran
				// above.
				adapter = new TeaCultureAdapter5(mList, this);
				lv.setAdapter(adapter);
				lv.onRefreshComplete();//停止刷新动画
			}else if("more".equals(threadName)){
				if(respond.length()>6){
					 //添加更多的数据
					JSONArray array;
					try {
						// The "more" reply is read field by field with org.json. A missing itemid,
						// title, content or addtime key throws JSONException, which the catch
						// below treats as the end of the data.
						array = new JSONArray(respond);
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = (JSONObject) array.get(i);
							ZixunBean bean = new ZixunBean();
							bean.setItemid(jo.getString("itemid"));
							bean.setTitle(jo.getString("title"));
							bean.setContent(jo.getString("content"));
							bean.setAddtime(jo.getString("addtime"));
							// Each appended item extends mList, and notifyDataSetChanged then
							// redraws the list.
							mList.add(bean);
						}
						lv.onLoadMoreComplete();//停止加载动画
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						alertToast("没有更多数据");
						lv.setCanLoadMore(false);
						lv.onLoadMoreComplete();
					}
				}else{
					
					alertToast("没有更多数据");
					lv.setCanLoadMore(false);
					lv.onLoadMoreComplete();
				}
				// This runs on every "more" reply, whichever branch ran, so the load-more footer
				// stops.
				lv.onLoadMoreComplete();
			}
			is_alert_request_dialog = true;
		} else {
			// The tag is not checked on failure, so both the refresh and load-more animations are
			// stopped.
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
