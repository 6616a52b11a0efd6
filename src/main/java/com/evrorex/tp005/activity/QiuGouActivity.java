/*
 * Shows a pull-to-refresh list of purchase requests for the category and module passed in the
 * "cat_id" and "pid" extras, sortable by time or price. refreshList sends a "list" request whose
 * reply replaces mList and the adapter. onLoadMore sends a "more" request whose reply is parsed
 * item by item and appended to that same list. Pull and load-more turn off the request dialog, and
 * onFinish turns it back on once a reply arrives. A failed "more" request steps page back so the
 * next load asks for the same page again.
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
import com.evrorex.tp005.adapter.GoodsListViewAdapter6;
import com.evrorex.tp005.adapter.NewsAdapter;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiuGouActivity extends BaseActivity {
	
	private static String TAG = "CategoryListActivity";
	private MCResource res;
	private LikeNeteasePull2RefreshListView lv;
	
	private View view;
	private TextView title_tv;
	private String catid;
	private String pid;
	private String moduleid;
	private String  num;
	
	private int page = 0 ;
	
	private int sortState = 0;
	
	/**
	 * Expected page size; a "list" reply with at least this many items turns load-more on.
	 */
	private int pagesize=10;
	

	

	private List<CommonListBean> mList = new ArrayList<CommonListBean>();
	
	
	private String sort="time";//排序方式的字段
	private String sx = "dx";//排序规则的字段
	
	private NewsAdapter mNewsAdapter;

	private int state = 1;

	private GoodsListViewAdapter6 mListViewAdapter;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_category_list6"));
	}

	@Override
	protected void initView() {
		lv = (LikeNeteasePull2RefreshListView)findViewById(res.getViewId("lv"));
		lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// No request dialog during a pull. The flag is set back to true when the response
				// arrives, whether it succeeded or failed.
				is_alert_request_dialog = false;
				page = 0;
				refreshList();
				// Load-more stays off during a refresh until the "list" reply turns it back on if
				// a full page came back.
				lv.setCanLoadMore(false);
			}
		});
		lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				is_alert_request_dialog = false;
				// The page is advanced before the request goes out; onFinish steps it back if the
				// request fails.
				page++;
				loadMoreList();
			}
		});
		title_tv = (TextView)findViewById(res.getViewId("title_tv"));
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			catid = bundle.getString("cat_id");
			// The "pid" extra is stored as moduleid and sent with catid on every request.
			moduleid = bundle.getString("pid");
			title_tv.setText(bundle.getString("cat_name"));
		}
		
	}

	@Override
	protected void setOnClickListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表头部占一个位置
				CommonListBean bean = mList.get(position-1);
				Intent intent = new Intent(QiuGouActivity.this,QiuGouDetailsActivity.class);
				intent.putExtra("id", bean.getItemid());
				// The detail screen gets amount, price, pack and title along with the id, taken
				// from the tapped item.
				intent.putExtra("amount", bean.getAmount());
				intent.putExtra("price", bean.getPrice());
				intent.putExtra("pack", bean.getPack());
				intent.putExtra("title", bean.getTitle());
				startActivity(intent);
			}
		});
		
		
		
	}

	@Override
	public void goBack(View v) {
		finish();
	}

	/**
	 * Time taps alternate "xd" and "dx" (sortState 1 and 0), and price keeps its own states 2
	 * and 3.
	 */
	public void time(View view){
		if (sortState==0){
			sx="xd";
			sortState=1;
		}else {
			sx = "dx";
			sortState=0;
		}
		sort="time";
		refreshList();  
	}
	
	public void price(View view){
		if (sortState==2){
			sx="dx";
			sortState=3;
		}else {
			sx = "xd";
			sortState=2;
		}
		sort="price";
		refreshList();
		
	}
	
	public void sales(View view){
		
	}
	public void renqi(View view){
		
	}

	private void refreshList() {
		page=0;
		// Tagged "list" so onFinish replaces the whole list rather than appending.
		request = HttpFactory.getQGList(this, this, "qiugou", page + "",
				sort,sx, moduleid, catid, "list");
		request.setDebug(true);
	}

	private void loadMoreList() {
		request = HttpFactory.getQGList(this, this, "qiugou", page + "",
				sort,sx, moduleid, catid, "more");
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
			// A new list for each refresh; the adapter below wraps this same object, so later
			// "more" replies that add to mList show up after notifyDataSetChanged.
			mList = new ArrayList<CommonListBean>();
			if (respond.length() > 6) {
				mList = JSON.parseArray(respond, CommonListBean.class);
				
				// A full page suggests more may follow.
				if(mList.size() > pagesize-1){
                    lv.setCanLoadMore(true);
                }else{
                    lv.setCanLoadMore(false);
                }
			}else{
				alertToast("没有数据");
			}
			// The "more" branch calls notifyDataSetChanged on this adapter, so a "list" reply must
			// have arrived before any "more" reply.
			mListViewAdapter = new GoodsListViewAdapter6(mList, this);
			lv.setAdapter(mListViewAdapter);
			lv.onRefreshComplete();
		}else  if("more".equals(threadName)){
			if(respond.length() > 6){
				try {
					// Parsed by hand with org.json; getString throws JSONException when a key is
					// missing. The catch then stops further loading, and items already appended
					// before the bad entry stay in mList without the adapter being notified.
					JSONArray array = new JSONArray(respond);

				    for(int i = 0 ; i < array.length();i++){
				    	JSONObject jo = (JSONObject) array.get(i);
				    	CommonListBean bean = new CommonListBean();
				    	bean.setItemid(jo.getString("itemid"));
				    	bean.setTitle(jo.getString("title"));
				    	bean.setLinkurl(jo.getString("linkurl"));
				    	bean.setAddtime(jo.getString("addtime"));
                    	bean.setThumb(jo.getString("thumb"));
				    	bean.setKeyword(jo.getString("keyword"));
				    	bean.setAddress(jo.getString("address"));
				    	bean.setAmount(jo.getString("amount"));
				    	bean.setPrice(jo.getString("price"));
				    	bean.setPack(jo.getString("pack"));
				    	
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
				
			}else{
				alertToast("没有更多数据");
				lv.setCanLoadMore(false);
				lv.onLoadMoreComplete();
			}
			
			// Runs after every branch, so the footer is reset whichever path was taken above.
			lv.onLoadMoreComplete();
		}
			// Dialogs are turned back on after a response; a failed one below does the same.
			is_alert_request_dialog = true;
		} else {
			// A failed reply could belong to either request, so both the refresh header and the
			// load-more footer are reset.
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
			if ("more".equals(threadName)) {
				// Undoes the increment from onLoadMore. For example, a failed page 2 sets page
				// back to 1, and the next load-more asks for 2 again.
				page -= 1;
			}
			is_alert_request_dialog = true;
		}
		

	}

}
