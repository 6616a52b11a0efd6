/*
 * Shows a paged list of "qiugou" entries filtered by a category picked from a second-level overlay
 * list, with time and price sort toggles. processLogic requests the categories first; when they
 * arrive, the first one becomes the title and catid and starts the first list request. Each
 * request goes through HttpFactory with this activity as callback, and onFinish branches on the
 * thread name it was tagged with ("erjiList", "list" or "more"). The fields page, sort, sx,
 * moduleid and catid are read when a request is built, so handlers change them before calling
 * refreshList or loadMoreList.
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
import com.evrorex.tp005.adapter.GoodsListViewAdapter6;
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

public class QiuGouActivity1 extends BaseActivity{
	private MCResource res;
	private static String TAG = "CategoryListActivity";
	/**
	 * Zero-based page index sent with each list request. refreshList resets it to 0, and load-more
	 * raises it before requesting.
	 */
	private int page = 0;
	private int sortState = 0;
	/**
	 * A page counts as full when it holds at least this many items (see the "list" branch of
	 * onFinish).
	 */
	private int pagesize = 10;
	private List<CommonListBean> mList = new ArrayList<CommonListBean>();
	private  LikeNeteasePull2RefreshListView lv;
	private GoodsListViewAdapter6 mListViewAdapter;
	private NewsAdapter mNewsAdapter;
	private String pid,catid,num;
	private String sort="time";
	private String sx="dx";
	private String moduleid;
	private View view;
	private TextView title_tv;
	private ListView erjiList;
	private List<ProductClassfyBean> mList1;
	private LinearLayout erjiLin;
	private int state=1;
	/**
	 * True while the category overlay is hidden, so the next toggle shows it. The toggle and a
	 * category pick both keep it in step with erjiLin's visibility.
	 */
	private Boolean mark=true;
	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_category_list6_1"));
	}

	@Override
	protected void initView() {
		lv =(LikeNeteasePull2RefreshListView) findViewById(res.getViewId("lv"));
		lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				is_alert_request_dialog = false;
				// Refresh and load-more turn off the request dialog. onFinish turns it back on
				// after any response, successful or failed.
				page =0;
				refreshList();
				// Loading more stays off until the list response decides from the page size.
				lv.setCanLoadMore(false);
			}
		});
		lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				is_alert_request_dialog = false;
				// Raised before the request so loadMoreList sends the next index. onFinish rolls
				// it back if the request fails.
				page++;
				loadMoreList();
			}
		});
		title_tv=(TextView) findViewById(res.getViewId("title_tv"));
		erjiList=(ListView) findViewById(res.getViewId("erjiList"));
		erjiLin=(LinearLayout) findViewById(res.getViewId("erjiLin"));
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			// moduleid stays null without extras and is sent with both the category and list
			// requests.
			moduleid= bundle.getString("mpid");
		}
	}

	@Override
	protected void setOnClickListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 is the pull-to-refresh header
				CommonListBean bean=mList.get(position-1);
				Intent intent =new Intent(QiuGouActivity1.this,QiuGouDetailsActivity.class);
				intent.putExtra("id", bean.getItemid());
				intent.putExtra("amount", bean.getAmount());
				intent.putExtra("price", bean.getPrice());
				intent.putExtra("pack", bean.getPack());
				intent.putExtra("title", bean.getTitle());
				startActivity(intent);
			}
		});
		erjiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Picking a category makes it the title and the filter, hides the overlay and
				// reloads from page 0. Resetting mark means the next toggle opens the overlay
				// again.
				title_tv.setText(mList1.get(position).getCatname());
				catid=mList1.get(position).getCatid();
				erjiLin.setVisibility(View.GONE);

				refreshList();
				mark=true;
			}
		});
		// swallow touches so the list below the overlay doesn't react
		erjiLin.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	public void toErjifenlei(View v){
		// mList1 is only set once the category request succeeds. Before the categories arrive
		// (or when that request failed) the toggle says there are none.
		if(mList1 != null && mList1.size()>0){
			if(mark){
				// The adapter is rebuilt from the current mList1 each time the overlay opens.
				SearchClassifyAdapter1 adapter=new SearchClassifyAdapter1(mList1,this);
				erjiList.setAdapter(adapter);
				erjiLin.setVisibility(View.VISIBLE);
				mark=false;
			}else{
				erjiLin.setVisibility(View.GONE);
				mark=true;
			}
		}else{
			alertToast("当前无地区选项");
		}
	}
	@Override
	public void goBack(View v){
		finish();
	}
	/**
	 * sortState tracks the last sort pressed: 0 or 1 for time, 2 or 3 for price. Pressing time
	 * again flips between "xd" and "dx". Coming from price, sortState is 2 or 3, so time starts
	 * at "dx".
	 */
	public void time(View v){
		 if(sortState==0){
			 sx="xd";
			 sortState=1;
		 }else{
			 sx="dx";
			 sortState=0;
		 }
		sort="time";
		refreshList();
	}
	public void price(View v){
		// Price starts at "xd" unless price was the last sort in its "xd" state (sortState==2).
		// Then it flips to "dx", and the next press goes back to "xd".
		if(sortState==2){
			sx="dx";
			sortState=3;
		 }else{
			 sx="xd";
			 sortState=2;
		 }
		sort="price";
		refreshList();
	}
	//销量
	public void sales(View v){
		
	}
	public void renqi(View v){
		
	}
	private void refreshList(){
		this.page=0;
		// The thread name "list" makes onFinish replace the whole list and adapter.
		request = HttpFactory.getQGList(this, this, "qiugou",
				"" + this.page, sort,sx, moduleid,catid,"list");
		request.setDebug(true);
	}
	private void loadMoreList(){
		// Sends the page already raised by onLoadMore. The thread name "more" makes onFinish
		// append rather than replace.
		request = HttpFactory.getQGList(this, this, "qiugou",
				"" + this.page, sort,sx, moduleid,catid,"more");
		request.setDebug(true);
	}
	private void erjifenlei(){
		// Tagged "erjiList". Its response sets catid and triggers the first refreshList.
		request = HttpFactory.getClass2(this, this, "chilelist",moduleid, "erjiList");
		request.setDebug(true);
	}
	@Override
	protected void processLogic() {
		erjifenlei();
	}
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success) {
			if("erjiList".equals(threadName)){
				mList1 = new ArrayList<ProductClassfyBean>();
				// Responses of six characters or fewer count as empty and show a toast instead of
				// being parsed.
				if (respond.length() > 6) {
					 mList1 = JSON.parseArray(respond,ProductClassfyBean.class);
						 // The first category becomes the default filter, so the first list
						 // request carries its catid.
						 title_tv.setText(mList1.get(0).getCatname());
						 catid=mList1.get(0).getCatid();
						 refreshList();
				} else {
					alertToast("没有数据");
				}
			}else if ("list".equals(threadName)) {
				mList = new ArrayList<CommonListBean>();
				if (respond.length() > 6) {
					// Only a full page turns loading more on. A shorter page is taken as the end
					// of the list.
					mList = JSON.parseArray(respond,CommonListBean.class);
					// size > pagesize - 1 means at least 10 items. A 10-item page enables
					// load-more, and a 7-item page disables it.
					if (mList.size() > pagesize - 1) {
						lv.setCanLoadMore(true);
					} else {
						lv.setCanLoadMore(false);
					}

				} else {
					alertToast("没有数据");
				}
				// A new adapter is set even when the response was empty, so items from an earlier
				// sort or category are cleared.
				mListViewAdapter = new GoodsListViewAdapter6(mList, this);
				lv.setAdapter(mListViewAdapter);
				
				lv.onRefreshComplete();
			}else if("more".equals(threadName)){
				if (respond.length() > 6) {
					try {
						
						// Load-more items are parsed field by field with org.json. getString
						// throws JSONException for a missing key, which sends control to the catch
						// block with the items parsed so far already added to mList.
						JSONArray array=new JSONArray(respond);
						for(int i=0;i<array.length();i++){
							JSONObject jo=(JSONObject) array.get(i);
							CommonListBean model =new  CommonListBean();
							model.setItemid(jo.getString("itemid"));
							model.setTitle(jo.getString("title"));
							model.setLinkurl(jo.getString("linkurl"));
							model.setAddtime(jo.getString("addtime"));
							model.setThumb(jo.getString("thumb"));
							model.setKeyword(jo.getString("keyword"));
							model.setAddress(jo.getString("address"));
							model.setAmount(jo.getString("amount"));
							model.setPrice(jo.getString("price"));
							model.setPack(jo.getString("pack"));
							mList.add(model);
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
			// Turns the request dialog back on for the next request, whichever branch ran.
			is_alert_request_dialog = true;
		} else {
			// A failure may come from a refresh or a load-more, so both indicators are stopped.
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
			if ("more".equals(threadName)) {
				// Undoes onLoadMore's increment so the same page is requested next time. For
				// example, a failed page 3 leaves page at 2, and the retry asks for 3 again.
				page -= 1;
			}
			is_alert_request_dialog = true;
		}
	}
}
