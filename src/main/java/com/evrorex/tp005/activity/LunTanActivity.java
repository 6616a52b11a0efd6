/*
 * Shows forum categories in a pull-to-refresh list with paging. processLogic and a pull-down call
 * refreshList, which asks for page 0 tagged "list". Reaching the end raises page and calls
 * loadMoreList, tagged "more". onFinish replaces mList and the adapter for "list", appends
 * hand-parsed items for "more", and undoes the page step when a "more" request fails. Tapping a
 * row opens LunTanActivity1 for that category.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.bean.LunTanBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛
 */
public class LunTanActivity extends BaseActivity{

	private MCResource res;
	private LikeNeteasePull2RefreshListView lv;
	/**
	 * Zero-based page index sent as a string; it is raised before each load-more request and
	 * lowered again if that request fails.
	 */
	private int page=0;
	/**
	 * Null until a "list" reply with data arrives; the adapter holds this same list, so appended
	 * items appear after notifyDataSetChanged.
	 */
	private List<LunTanBean> mList;
	private TeaCultureAdapter6 adapter;
	private DisplayImageOptions options;
	
	@Override
	protected void setContentView() {
		res=MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_luntan"));		
	}

	@Override
	protected void initView() {
		 lv=(LikeNeteasePull2RefreshListView)findViewById(res.getViewId("lv"));
		 lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Loads started by pulling or scrolling run without the request dialog;
						// onFinish sets the flag back to true.
						is_alert_request_dialog=false;
						page=0;
						refreshList();
						// Load-more is switched off during a refresh; the "list" reply switches it
						// back on only when it brings 10 or more items.
						lv.setCanLoadMore(false);
					}		
			});
		 lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						is_alert_request_dialog=false;
						page++;
						loadMoreList();
					}
				});
				options=new DisplayImageOptions.Builder()
		        .cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
	}

	@Override
	protected void setOnClickListener() {
		 lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Positions are offset by one from mList, so position 1 opens the first
					// category.
					LunTanBean bean=mList.get(position-1);
					Intent i=new Intent();
					i.setClass(LunTanActivity.this,LunTanActivity1.class);
					i.putExtra("title", bean.getCatname());
					i.putExtra("catid", bean.getCatid());
					startActivity(i);
				}
			});
		
	}
	
	private void refreshList() {
		page=0;
		 request=HttpFactory.getLunTan(this, this,"forum_cat",page+"", "list");
		 request.setDebug(true);
	}

	private void loadMoreList() {
		 request=HttpFactory.getLunTan(this, this,"forum_cat", page+"", "more");
		 request.setDebug(true);
	}
	@Override
	protected void processLogic() {
		refreshList();
	}

	@Override
	public void onFinish(boolean success, String respond,String threadName) {
		super.onFinish(success, respond, threadName);
		if(success){
			if(threadName.equals("list")){
				// Replies of 6 characters or fewer count as no data; for example "[]" (length 2)
				// shows the "no data" toast.
				if(respond.length()>6){
					mList=JSON.parseArray(respond, LunTanBean.class);
					// Paging is enabled only at 10 or more items: 9 items leaves load-more off.
					if(mList.size()>9){
						lv.setCanLoadMore(true);
					}else{
						lv.setCanLoadMore(false);
					}
				}else{
					alertToast("暂无数据");
				}
				// A new adapter is set even when no data came back; getCount then reports 0 rows
				// for a null list.
				adapter=new TeaCultureAdapter6(mList,this);
				lv.setAdapter(adapter);
				lv.onRefreshComplete();
			}else if("more".equals(threadName)){
				if(respond.length()>6){
					JSONArray array;
					try {
						// Each field is read with getString, which throws on a missing key. Items
						// before the bad entry stay appended, and paging stops. Appended items get
						// no pl_number, so their second count shows "0".
						array = new JSONArray(respond);
						for(int i=0;i<array.length();i++){
							JSONObject jo=(JSONObject)array.get(i);
							LunTanBean bean=new LunTanBean();
							bean.setCatid(jo.getString("catid"));
							bean.setCatname(jo.getString("catname"));
							bean.setCount(jo.getString("count"));
							bean.setThumb(jo.getString("thumb"));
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
				}else{
					alertToast("没有更多数据");
					lv.setCanLoadMore(false);
					lv.onLoadMoreComplete();
				}
				lv.onLoadMoreComplete();
			}
			// Any completed reply restores the request dialog for later requests.
			is_alert_request_dialog=true;
		}else{
			// On failure the tag alone decides whether page is rolled back; both refresh and
			// load-more indicators are cleared either way.
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
			if("more".equals(threadName)){
				// Undoes the page++ from onLoadMore so a retry asks for the same page.
				page-=1;
			}
			is_alert_request_dialog=true;
		}
	}

	@Override
	public void goBack(View v) {
		finish();
	}
	
	public class TeaCultureAdapter6 extends BaseAdapter{
		private LunTanBean bean;
		private Context context;
		private LayoutInflater inflater;
		private List<LunTanBean> list;

		public TeaCultureAdapter6(List<LunTanBean> mList, Context context) {
			list=mList;
			this.context = context;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null list shows as an empty list instead of throwing.
			return list==null?0:list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the LunTanBean at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.item_tea_culture9, null);
			TextView title_tv=(TextView)view.findViewById(R.id.title_tv);
			TextView zhuti_tv=(TextView)view.findViewById(R.id.zhuti_tv);
			TextView tiezi_tv=(TextView)view.findViewById(R.id.tiezi_tv);
			ImageView luntan_img=(ImageView)view.findViewById(R.id.luntan_img);
			
			bean = list.get(position);
			
			title_tv.setText(bean.getCatname());
			 // A null or empty count is shown as "0".
			 if(!TextUtils.isEmpty(bean.getCount())&&bean.getCount()!=null){
				 zhuti_tv.setText(bean.getCount()); 
			 }else{
				 zhuti_tv.setText("0");
			 }
			 if(!TextUtils.isEmpty(bean.getPl_number())&&bean.getPl_number()!=null){
				 tiezi_tv.setText(bean.getPl_number());
			 }else{
				 tiezi_tv.setText("0");
			 }
			 // Rows without a thumbnail leave luntan_img as the freshly inflated layout defines
			 // it.
			 if (!TextUtils.isEmpty(bean.getThumb())) {
				luntan_img.setVisibility(View.VISIBLE);
				luntan_img.setBackgroundDrawable(null);
				// Uses the application's shared image loader with this activity's options.
				IApplication.getInstance().imageLoader.displayImage(bean.getThumb(),luntan_img, options);
			} 
			return view;
		}
	}

}
