/*
 * Shows a paged list of job listings for one category. initView reads the cat_id, pid and cat_name
 * extras and wires up pull-to-refresh and load-more. refreshList and loadMoreList send requests
 * tagged "list" and "more" with the current page, sort and sx. onFinish either replaces mList with
 * a new adapter or appends to it. The sort buttons flip the sort direction and reload from page 0,
 * and a tapped row opens the details screen with its itemid.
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
import com.evrorex.tp005.adapter.GoodsListViewAdapter5;
import com.evrorex.tp005.adapter.NewsAdapter;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RenCaiActivity extends BaseActivity{ 
	private TextView title_tv;	
	private static String TAG = "CategoryListActivity";
	private String  num;
	private MCResource res;
	/**
	 * Page numbers start at 0. A refresh resets the page to 0, load-more increases it before
	 * sending, and a failed "more" request sets it back.
	 */
	private int page=0;
	private NewsAdapter mNewsAdapter;
	/**
	 * A first page with more than 9 rows turns load-more on.
	 */
	private int pagesize=10;
	/**
	 * Both strings are sent as is; sx switches between "dx" and "xd".
	 */
	private String sort="time",sx="dx";
	/**
	 * Steps 0 and 1 mean sorting by time, and steps 2 and 3 mean sorting by price.
	 */
	private int sortStep=0;//初始化0
	private LikeNeteasePull2RefreshListView lv;
	private GoodsListViewAdapter5 mListViewAdapter;
	private List<CommonListBean> mList=new ArrayList<CommonListBean>();
	private View view;
	private String catid,pid,moduleid;
	private int state=1;//判断状态
	
	@Override
	protected void setContentView() {
		res=MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_category_list9"));
	}

	@Override
	protected void initView() {
		lv=(LikeNeteasePull2RefreshListView) findViewById(res.getViewId("lv"));
		// A refresh turns off load-more until the "list" reply turns it back on.
		lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The flag is cleared before a gesture request and set back to true in onFinish.
				is_alert_request_dialog=false;
				page=0;
				refreshList();
				lv.setCanLoadMore(false);	
			}
		});
		lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener(){//点击加载更多
			@Override
			public void onLoadMore() {
				is_alert_request_dialog = false;
				++page;
				loadMoreList();
			}
		});
		
        title_tv=(TextView) findViewById(res.getViewId("title_tv"));
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			catid = bundle.getString("cat_id");	
			moduleid=bundle.getString("pid");
			title_tv.setText(bundle.getString("cat_name"));
			
		}
		
	}

	@Override
	protected void setOnClickListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The click position is reduced by one before indexing mList, so position 1 maps
				// to the first row.
				CommonListBean bean=mList.get(position-1);
				Intent intent=new Intent(RenCaiActivity.this,RenCaiDetailsActivity.class);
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
	 * From step 0 a tap sets "xd" and moves to step 1; from any other step, including the price
	 * steps 2 and 3, it sets "dx" and moves to step 0.
	 */
	public void time(View v){
		if (sortStep == 0){
			sx="xd";
			sortStep = 1;
		} else {
			sx="dx";
			sortStep = 0;
		}
			sort="time";//时间
			refreshList();
		
	}
	
	/**
	 * From step 2 a tap sets "dx" and moves to step 3; from any other step it sets "xd" and moves
	 * to step 2.
	 */
	public void price(View v){
		if (sortStep==2){
			sx="dx";
			sortStep=3;
		} else{
			sx="xd";
			sortStep=2;
		}
			sort="price";//价格
			refreshList();
		
	}
	
	public void sales(View v){

	}
	
	public void renqi(View v){
	}
	
	
	//刷新
	private void refreshList() {
		// The page is reset here so that a sort change also restarts from the first page.
		page=0;
		request=HttpFactory.getRenCaiList(this, this, "job", page+"", sort, sx, moduleid, catid, "list");
		request.setDebug(true);
	}
	//加载
	private void loadMoreList() {
		
		request=HttpFactory.getRenCaiList(this, this,"job", page+"", sort, sx, moduleid, catid, "more");
		request.setDebug(true);
		
	}
	
	@Override
	protected void processLogic() {
		refreshList();
		
	}
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if(success){
			
			if ("list".equals(threadName)) {  
				mList=new ArrayList<CommonListBean>();
				// Replies of 6 characters or fewer count as empty. Otherwise the reply is parsed
				// as an array; 10 rows gives a size of 10, which is over 9, so load-more is turned
				// on.
				if(respond.length()>6){
					//少于10条数据时不再允许加载更多
					mList=JSON.parseArray(respond,CommonListBean.class);
						if (mList.size()>pagesize-1) {
							lv.setCanLoadMore(true);
							}else{
								lv.setCanLoadMore(false);
								}
				}else{
					alertToast("没有数据");
				}
				// The adapter is rebuilt on every "list" reply, even an empty one, so old rows are
				// cleared.
				mListViewAdapter=new GoodsListViewAdapter5(mList,this);
					lv.setAdapter(mListViewAdapter);
					lv.onRefreshComplete();
				}else if ("more".equals(threadName)) {// more
					
					  if(respond.length()>6){
					    JSONArray array;
					    try {
					            // Each row is copied field by field into the same mList that the
					            // adapter holds. A missing key throws, which turns off load-more;
					            // rows appended before that stay in mList.
					            array = new JSONArray(respond);
					            for (int i = 0; i < array.length(); i++) {
					                    JSONObject jo = (JSONObject) array.get(i);
					                    CommonListBean bean = new CommonListBean();
					                    bean.setItemid(jo.getString("itemid"));
										bean.setTitle(jo.getString("title"));
										bean.setAddtime(jo.getString("addtime"));
										bean.setThumb(jo.getString("thumb"));//图片
										bean.setTotime(jo.getString("totime"));
										bean.setMinsalary(jo.getString("minsalary"));//最小工资
										bean.setMaxsalary(jo.getString("maxsalary"));//最大工资
										bean.setAddress(jo.getString("address"));//地址
										bean.setCompany(jo.getString("company"));
						                mList.add(bean);
					                  }
					          
					            lv.onLoadMoreComplete();
					            mListViewAdapter.notifyDataSetChanged();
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
			}else{
				// On failure both indicators are stopped, and a failed "more" request sets the
				// page back so the next load-more asks for the same page again.
				lv.onRefreshComplete();
				lv.onLoadMoreComplete();
				if ("more".equals(threadName)) {
					page -= 1;
				}
				is_alert_request_dialog = true;
			}
		
		}
	
}
