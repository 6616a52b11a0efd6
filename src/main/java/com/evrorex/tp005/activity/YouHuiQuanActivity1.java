/*
 * Lists the stored user's coupons ("coupon_user" with the saved userid) in a pull-to-refresh list
 * that is swapped for the lin panel when there is nothing to show. Paging works as in
 * YouHuiQuanActivity: refresh resets page to 0 and sends "list", load-more increments page and
 * sends "more", and onFinish replaces or extends mList by tag. Each row's status chooses which of
 * the ll1, ll2 and ll3 panels is visible and how the price and the period are styled. A row click
 * only records the coupon's uid and sends no request.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.bean.YouHuiQuanBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouHuiQuanActivity1 extends BaseActivity {
		private MCResource res;
		private LikeNeteasePull2RefreshListView lv;
		private LinearLayout lin;
		private TeaCultureAdapter6 adapter;
		private List<YouHuiQuanBean> mList;
		private DisplayImageOptions options;
		private int page=0;
		private String uid=null;
		/**
		 * Written by the adapter while it binds each row, so it holds the status of the row bound
		 * last.
		 */
		private String state=null;

		@Override
		protected void setContentView() {
			res = MCResource.getInstance(this);
			setContentView(res.getLayoutId("activity_youhuiquan"));
		}

		@Override
		protected void initView() {
			lv = (LikeNeteasePull2RefreshListView)findViewById(res.getViewId("lv"));
			// Empty-state panel, shown in place of lv whenever a "list" response yields no rows.
			lin = (LinearLayout)findViewById(res.getViewId("lin"));
			lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					is_alert_request_dialog = false;
					page = 0;
					refreshList();
					lv.setCanLoadMore(false);
				}
			});
			lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					is_alert_request_dialog = false;
					page = page+1;
					loadMoreList();
				}
			});
			options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .displayer(new FadeInBitmapDisplayer(300))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .build();
		}
		@Override
		protected void setOnClickListener() {
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// The offset by one matches the list's click positions: position 1 is
					// mList.get(0).
					YouHuiQuanBean bean = mList.get(position-1);
					uid = bean.getUid();
				}
			});

		}
		private void refreshList() {
			page = 0;
			// Sends the stored userid with the page, so the list holds only that user's coupons.
			request = HttpFactory.getYouHuiQuan2(this, this, "coupon_user", page+"", IApplication.getInstance().getStrValue( "userid"),"list");
			request.setDebug(true);
		}
		private void loadMoreList() {
			request = HttpFactory.getYouHuiQuan2(this, this, "coupon_user", page+"", IApplication.getInstance().getStrValue( "userid"),"more");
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
				if(threadName.equals("list")){		//列表
					// Responses of six characters or fewer, such as "[]", go to the empty-state
					// branch with a "暂无数据" toast.
					if(respond.length()>6){
						mList = JSON.parseArray(respond, YouHuiQuanBean.class);
						// A longer response can still parse to zero items, which also shows lin
						// instead of lv.
						if(mList.size()>0){
							lv.setVisibility(View.VISIBLE);
							lin.setVisibility(View.GONE);
							// Ten or more items enable load-more, and fewer mean this was the last
							// page.
							if(mList.size()>9){
								lv.setCanLoadMore(true);
							}else{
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
					adapter = new TeaCultureAdapter6(mList, YouHuiQuanActivity1.this);
					lv.setAdapter(adapter);
					lv.onRefreshComplete();
				}else if("more".equals(threadName)){       // 加载
					if(respond.length()>6){
						try {
							JSONArray array=new JSONArray(respond);
							for(int i=0;i<array.length();i++){
								JSONObject jo=(JSONObject) array.get(i);
								YouHuiQuanBean item=new YouHuiQuanBean();
								// uid is not read for these items, so rows added by load-more
								// carry no uid from the response.
								item.setPrice(jo.getString("price"));
								item.setFromtime(jo.getString("fromtime"));
								item.setTotime(jo.getString("totime"));
								item.setConditions(jo.getString("conditions"));
								item.setStatus(jo.getString("status"));
								mList.add(item);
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
				}else if(threadName.equals("get")){
					if(respond.equals("1")){
						alertToast("领取优惠券成功");
						refreshList();
					}else{
						alertToast("领取优惠券失败");
					}
				}
				is_alert_request_dialog = true;
			} else {
				lv.onRefreshComplete();
				lv.onLoadMoreComplete();
				if ("more".equals(threadName)) {
					// Restores the page index that onLoadMore advanced, so a retry asks for the
					// same page.
					page -= 1;
				}
				is_alert_request_dialog = true;
			}
		}
		@Override
		public void goBack(View v) {	finish();	}

		/**
		 * Shares mList with the activity and reads the activity's res and state fields while it
		 * binds rows.
		 */
		public class TeaCultureAdapter6 extends BaseAdapter {
			private List<YouHuiQuanBean> list;
			private LayoutInflater inflater;
			private YouHuiQuanBean item;
			private Context context;

			public TeaCultureAdapter6(List<YouHuiQuanBean> mlist, Context context) {
				list = mlist;
				this.context = context;
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			@Override
			public int getCount() {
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
			public View getView(final int position, View convertView, ViewGroup parent) {

				// Inflates a new item_tea_culture13 row on every call and looks up all its views
				// by id.
				View view = inflater.inflate(R.layout.item_tea_culture13, null);
				TextView jiage_tv = (TextView) view.findViewById(R.id.jiage_tv);
				TextView tiaojian_tv = (TextView) view.findViewById(R.id.tiaojian_tv);
				TextView qixian_tv = (TextView) view.findViewById(R.id.qixian_tv);
				LinearLayout ll1 = (LinearLayout) view.findViewById(R.id.ll1);
				LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.ll2);
				LinearLayout ll3 = (LinearLayout) view.findViewById(R.id.ll3);
				item = list.get(position);
				// state is shared with the activity and overwritten for each row. A status other
				// than "1", "2" or "3" leaves all three ll panels as the layout defines them.
				state = item.getStatus();
				// Status "1" gets the ima07 background and text1 price color. Statuses "2" and "3"
				// share ima14 and graytext and differ only in which panel is shown.
				if(state.equals("1")){
					ll1.setVisibility(View.VISIBLE);
					ll2.setVisibility(View.GONE);
					ll3.setVisibility(View.GONE);
					qixian_tv.setBackgroundResource(res.getDrawableId("ima07"));
					jiage_tv.setTextColor(res.getColor("text1"));
				}else if(state.equals("2")){
					ll1.setVisibility(View.GONE);
					ll2.setVisibility(View.VISIBLE);
					ll3.setVisibility(View.GONE);
					qixian_tv.setBackgroundResource(res.getDrawableId("ima14"));
					jiage_tv.setTextColor(res.getColor("graytext"));
				}else if(state.equals("3")){
					ll1.setVisibility(View.GONE);
					ll2.setVisibility(View.GONE);
					ll3.setVisibility(View.VISIBLE);
					qixian_tv.setBackgroundResource(res.getDrawableId("ima14"));
					jiage_tv.setTextColor(res.getColor("graytext"));
				}
				// The price is shown after a "￥" sign and two spaces, for example "￥  20".
				jiage_tv.setText("￥  "+item.getPrice());
				tiaojian_tv.setText(item.getConditions());
				// Both ends of the period are formatted with the "yyyy-MM-dd" pattern and joined
				// with " -- " to form the period text.
				String fromtime = ToolUtils.formatTime(item.getFromtime(),"yyyy-MM-dd");
				String totime = ToolUtils.formatTime(item.getTotime(),"yyyy-MM-dd");

				qixian_tv.setText(fromtime+" -- "+totime);
				return view;
			}
		}
	}
