/*
 * Shows a pull-to-refresh list of coupons fetched page by page, and on a row click asks to claim
 * that coupon for the stored user. processLogic sends the first "list" request. Pulling down
 * resets page to 0 and sends "list" again, and scrolling to the end increments page and sends
 * "more". Every response comes back through onFinish, which branches on its tag: "list" replaces
 * mList and builds a new adapter, "more" appends to mList, and "get" reports the claim. Load-more
 * is enabled only after a "list" response, so mList and adapter are already set when "more"
 * appends.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

public class YouHuiQuanActivity extends BaseActivity {
		/**
		 * Set in setContentView, which runs before initView, because the list view id is looked up
		 * through it.
		 */
		private MCResource res;
		private LikeNeteasePull2RefreshListView lv;
		private TeaCultureAdapter6 adapter;
		private List<YouHuiQuanBean> mList;
		private DisplayImageOptions options;
		/**
		 * Zero-based page index sent with every list request, shared by the listeners and
		 * onFinish.
		 */
		private int page=0;
		/**
		 * uid of the coupon last clicked, read by lingqu when it builds the claim request.
		 */
		private String uid=null;

		@Override
		protected void setContentView() {
			res = MCResource.getInstance(this);
			setContentView(res.getLayoutId("activity_youhuiquan"));
		}

		@Override
		protected void initView() {
			lv = (LikeNeteasePull2RefreshListView)findViewById(res.getViewId("lv"));
			lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Load-more stays off until the "list" response decides whether another page
					// can exist.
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
					// Incremented before the request so that loadMoreList sends the next page;
					// onFinish undoes this if the request fails.
					page = page+1;
					loadMoreList();
				}
			});
			// Memory and disk caching, a 300 ms fade-in and RGB_565 bitmaps.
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
					// Click positions are one ahead of mList indices, so position 1 maps to
					// mList.get(0).
					YouHuiQuanBean bean = mList.get(position-1);
					uid = bean.getUid();
					lingqu();
				}
			});

		}
		/**
		 * When the "isLogion" flag is set, sends the clicked uid and the stored userid tagged
		 * "get", and onFinish reports the result. Otherwise it offers a dialog whose "是" button
		 * opens LoginActivity2 and whose "否" button only dismisses it.
		 */
		private void lingqu(){        // 领取
			if(IApplication.getInstance().getBooleanValue("isLogion")){
				request = HttpFactory.getYouHuiQuan1(this, this, "lingqu_coupon",uid,IApplication.getInstance().getStrValue( "userid"),"get");
				request.setDebug(true);
			}else{
				ToolUtils.showInfoDialog(YouHuiQuanActivity.this, "尚未登录,请先登录", "提示", "是",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startActivity(new Intent(YouHuiQuanActivity.this, LoginActivity2.class));
							}
						}, "否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
			}

		}
		private void refreshList() {
			page = 0;
			request = HttpFactory.getYouHuiQuan(this, this, "coupon", page+"", "list");
			request.setDebug(true);
		}
		private void loadMoreList() {
			request = HttpFactory.getYouHuiQuan(this, this, "coupon", page+"", "more");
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
					// A response of six characters or fewer counts as empty. For example "[]"
					// (length 2) shows "暂无数据" and keeps the previous mList.
					if(respond.length()>6){
						mList = JSON.parseArray(respond, YouHuiQuanBean.class);
						// Ten or more items (a full page) enable load-more. With 9 items,
						// load-more stays off.
						if(mList.size()>9){
							lv.setCanLoadMore(true);
						}else{
							lv.setCanLoadMore(false);
						}
					}else{
						alertToast("暂无数据");
					}
					// The adapter is rebuilt even on an empty response. If mList is still null,
					// getCount returns 0.
					adapter = new TeaCultureAdapter6(mList, YouHuiQuanActivity.this);
					lv.setAdapter(adapter);
					lv.onRefreshComplete();
				}else if("more".equals(threadName)){       // 加载
					if(respond.length()>6){
						try {
							// Each field is read with getString, so a missing key throws
							// JSONException and ends the batch in the catch branch, which turns
							// load-more off.
							JSONArray array=new JSONArray(respond);
							for(int i=0;i<array.length();i++){
								JSONObject jo=(JSONObject) array.get(i);
								YouHuiQuanBean item=new YouHuiQuanBean();
								item.setUid(jo.getString("uid"));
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
				}else if(threadName.equals("get")){				// 领取
					// Only a body of exactly "1" counts as a successful claim, and the list is
					// then reloaded from page 0 so that it reflects the claim.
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
					// Rolls back the increment from onLoadMore. For example, page goes 0→1, the
					// request fails, page returns to 0, and the next load-more asks for page 1
					// again.
					page -= 1;
				}
				is_alert_request_dialog = true;
			}
		}
		@Override
		public void goBack(View v) {	finish();	}



		/**
		 * Holds the same list object as mList, so items appended in onFinish appear after
		 * notifyDataSetChanged. Each row shows only price and conditions.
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
				// A fresh row is inflated on every call, and convertView is not used.
				View view = inflater.inflate(R.layout.item_tea_culture12, null);
				TextView jiage_tv = (TextView) view.findViewById(R.id.jiage_tv);
				TextView tiaojian_tv = (TextView) view.findViewById(R.id.tiaojian_tv);
				item = list.get(position);
				jiage_tv.setText(item.getPrice());
				tiaojian_tv.setText(item.getConditions());
				return view;
			}
		}
	}
