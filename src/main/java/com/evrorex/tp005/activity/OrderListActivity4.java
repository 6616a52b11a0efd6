/*
 * Shows the logged-in user's orders in a pull-to-refresh list, filtered by a pay status that one
 * of four tabs selects. Pull-to-refresh, tab clicks and the first load call refreshList, which
 * sends an "order_list" request for page 0 tagged "list". Load-more sends the same request for the
 * next page tagged "more". All responses come back through onFinish, which dispatches on that tag:
 * "list" replaces the list and adapter, "more" appends to the same list, and "delete" reports the
 * result and reloads. Tapping a row or its pay button opens OrderDetail with the order's group id
 * as "order_id".
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.bean.OrderListBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 个人订单 <br>
 */
public class OrderListActivity4 extends BaseActivity {

	private LikeNeteasePull2RefreshListView lv;
	private List<OrderListBean> list;

	private OrderListBean bean;
	private OrderListAdapte adapter;

	private MCResource res;
	private TextView accomplish_yes;
	private TextView accomplish_all;
	private TextView accomplish_nofukuan;
	private TextView accomplish_noshouhuo;
	private String status = "0";
	/**
	 * Sent as the filter on every list request; the first load uses this initial value until a tab
	 * handler replaces it.
	 */
	private String pay_status="5";
	private int page = 0;
	private int pagesize = 100;
	private int state=0;
	@Override
	protected void setContentView() {
		// res resolves view and drawable ids by name for initView and changeSort, so it must be
		// set before either runs.
		res = MCResource.getInstance(this);
		setContentView(R.layout.activity_orderlist4);
	}

	@Override
	protected void initView() {
		lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("lv"));
		accomplish_yes = (TextView)findViewById(res.getViewId("accomplish_yes"));
		accomplish_all = (TextView)findViewById(res.getViewId("accomplish_all"));
		accomplish_nofukuan = (TextView)findViewById(res.getViewId("accomplish_nofukuan"));
		accomplish_noshouhuo = (TextView)findViewById(res.getViewId("accomplish_noshouhuo"));
		lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				page = 0;
				refreshList();
				// Load-more stays off until the "list" response turns it back on for a page of 10
				// or more orders.
				lv.setCanLoadMore(false);
			}
		});

		lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// page is advanced before the request; a failed "more" response steps it back in
				// onFinish, so a retry asks for the same page.
				page += 1;
				loadMoreList();
			}
		});
	}

	@Override
	protected void setOnClickListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions are one ahead of list indexes: position 1 reads list.get(0).
				bean = list.get(position - 1);
				Intent intent = new Intent();
				intent.setClass(OrderListActivity4.this, OrderDetail.class);
				intent.putExtra("order_id", bean.getGroup_id());
				startActivity(intent);

			}
		});

	}

	@Override
	protected void processLogic() {
		refreshList();
	}

	private void refreshList() {
		page = 0;
		// request is inherited; the last argument is the tag onFinish dispatches on, and the page
		// goes out as a string, "0" here.
		request = HttpFactory.getOrderlist(this, this, "order_list", IApplication.getInstance().getStrValue("userid"), pay_status, "" + page, "list");
		request.setDebug(true);
	}

	private void loadMoreList() {
		request = HttpFactory.getOrderlist(this, this, "order_list", IApplication.getInstance().getStrValue("userid"), pay_status, "" + page, "more");
		request.setDebug(true);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success) {
			if ("list".equals(threadName)) {
				list = new ArrayList<OrderListBean>();
				// Bodies of six characters or fewer count as no orders: an empty JSON array "[]"
				// has length 2 and takes the else branch.
				if (respond.length() > 6) {
					list = JSON.parseArray(respond, OrderListBean.class);
					// A first page of 10 or more items enables load-more; 10 items gives true, 9
					// gives false.
					if (list.size() > 9) {
						lv.setCanLoadMore(true);
					} else {
						lv.setCanLoadMore(false);
					}
					// An empty parsed array leaves the list view's visibility as it was.
					if (list.size() > 0) {
						lv.setVisibility(View.VISIBLE);
					}
				} else {
					alertToast("暂无订单");
					lv.setVisibility(View.GONE);
					lv.setCanLoadMore(false);
				}
				// A new adapter is bound to the freshly parsed list, so later "more" results
				// appended to that same list object show up after notifyDataSetChanged.
				adapter = new OrderListAdapte(OrderListActivity4.this, list);
				lv.setAdapter(adapter);
				lv.onRefreshComplete();
			} else if ("more".equals(threadName)) {
				// The "more" response is parsed by hand; itemid, group id, status, amount and
				// addtime are set on each appended bean.
				if (respond.length() > 6) {
					try {
						// getString throws JSONException when a key is missing; the loop then
						// stops, beans added before the bad element stay in the list, and the
						// catch treats it as the end of the data.
						JSONArray array = new JSONArray(respond);
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = (JSONObject) array.get(i);
							OrderListBean bean = new OrderListBean();
							bean.setItemid(jo.getString("itemid"));
							bean.setGroup_id(jo.getString("group_id"));
							bean.setStatus(jo.getString("status"));
							bean.setAmount(jo.getString("amount"));
							bean.setAddtime(jo.getString("addtime"));
							// Requires an earlier "list" response, since that is what creates
							// list.
							list.add(bean);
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
			} else if ("delete".equals(threadName)) {
				if (!TextUtils.isEmpty(respond)) {
					// The delete body is parsed as an integer: 1 reports success and reloads the
					// current filter from page 0, 4 reports failure, and other codes do nothing.
					switch (Integer.parseInt(respond)) {
					case 1:
						alertToast("撤销成功");
						refreshList();
						break;
					case 4:
						alertToast("撤销失败");
						break;
					default:
						break;
					}
				}
			}
		} else {
			// On failure both completion calls run so neither the refresh nor the load-more
			// indicator stays active.
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
			if ("more".equals(threadName)) {
				page -= 1;
			}
		}
	}

	@Override
	public void goBack(View v) {
		finish();
	}
	
	/****************************** 状态筛选 ********************************************/
		/**
		 * 全部订单
		 * @param v
		 */
	public void displayAllOrder(View v){
		// All four tab handlers follow the same steps: set the tab backgrounds through changeSort,
		// colour their own label white and the others grey, store their filter in pay_status, and
		// reload from page 0.
		changeSort(0);
		accomplish_all.setTextColor(Color.parseColor("#ffffff"));
		accomplish_yes.setTextColor(Color.parseColor("#ff777777"));
		accomplish_nofukuan.setTextColor(Color.parseColor("#ff777777"));
		accomplish_noshouhuo.setTextColor(Color.parseColor("#ff777777"));
		pay_status = "a";
		refreshList();
	}
	/**
	 * 待付款
	 * @param v
	 */
	public void displayTopayOrder(View v){
		changeSort(1);
		accomplish_all.setTextColor(Color.parseColor("#ff777777"));
		accomplish_yes.setTextColor(Color.parseColor("#ff777777"));
		accomplish_nofukuan.setTextColor(Color.parseColor("#ffffff"));
		accomplish_noshouhuo.setTextColor(Color.parseColor("#ff777777"));
		pay_status = "1";
		refreshList();
	}
	/**
	 * 待收货
	 * @param v
	 */
	public void displayToreceOrder(View v){
		changeSort(2);
		accomplish_all.setTextColor(Color.parseColor("#ff777777"));
		accomplish_yes.setTextColor(Color.parseColor("#ff777777"));
		accomplish_nofukuan.setTextColor(Color.parseColor("#ff777777"));
		accomplish_noshouhuo.setTextColor(Color.parseColor("#ffffff"));
		pay_status = "3";
		refreshList();
	}
	/**
	 * 已完成
	 * @param v
	 */
	public void displayPaidFOrder(View v){
		changeSort(3);
		accomplish_all.setTextColor(Color.parseColor("#ff777777"));
		accomplish_yes.setTextColor(Color.parseColor("#ffffff"));
		accomplish_nofukuan.setTextColor(Color.parseColor("#ff777777"));
		accomplish_noshouhuo.setTextColor(Color.parseColor("#ff777777"));
		pay_status = "4";
		refreshList();
	}
	/**
	 * Clears all four backgrounds first, then sets them by index: 0 all, 1 accomplish_nofukuan, 2
	 * accomplish_noshouhuo, 3 accomplish_yes. Any other index leaves all four cleared. The
	 * parameter hides the field of the same name.
	 */
	private void changeSort(int state) {

		accomplish_yes.setBackgroundDrawable(null);
		accomplish_noshouhuo.setBackgroundDrawable(null);
		accomplish_nofukuan.setBackgroundDrawable(null);
		accomplish_all.setBackgroundDrawable(null);

		switch (state) {
		case 0:
			accomplish_all.setBackgroundResource(res.getDrawableId("list_state_yes1"));
			accomplish_nofukuan.setBackgroundResource(res.getDrawableId("corners_bg19_4"));
			accomplish_noshouhuo.setBackgroundResource(res.getDrawableId("corners_bg19_4"));
			accomplish_yes.setBackgroundResource(res.getDrawableId("list_state_no2"));
			break;
		case 1:
			accomplish_all.setBackgroundResource(res.getDrawableId("list_state_no1"));
			accomplish_nofukuan.setBackgroundResource(res.getDrawableId("corners_bg19_3"));
			accomplish_noshouhuo.setBackgroundResource(res.getDrawableId("corners_bg19_4"));
			accomplish_yes.setBackgroundResource(res.getDrawableId("list_state_no2"));
			break;
		case 2:
			accomplish_all.setBackgroundResource(res.getDrawableId("list_state_no1"));
			accomplish_nofukuan.setBackgroundResource(res.getDrawableId("corners_bg19_4"));
			accomplish_noshouhuo.setBackgroundResource(res.getDrawableId("corners_bg19_3"));
			accomplish_yes.setBackgroundResource(res.getDrawableId("list_state_no2"));
			break;
		case 3:
			accomplish_all.setBackgroundResource(res.getDrawableId("list_state_no1"));
			accomplish_nofukuan.setBackgroundResource(res.getDrawableId("corners_bg19_4"));
			accomplish_noshouhuo.setBackgroundResource(res.getDrawableId("corners_bg19_4"));
			accomplish_yes.setBackgroundResource(res.getDrawableId("list_state_yes2"));
			break;
		default:
			break;
		}

	}

	/**
	 * 订单撤销请求接口
	 * @param orderid
	 */
	private void delete(String orderid) {
		// Called from a row's delete button with that order's group id; the "delete" tag routes
		// the reply to onFinish.
		request = HttpFactory.deleteOrder(this, this, "order_delete", orderid, IApplication.getInstance().getStrValue("userid"), "delete");
		request.setDebug(true);
	}
	
	/**
	 * 
	 * @Description: 订单列表 <br>
	 */
	public class OrderListAdapte extends BaseAdapter {

		/**
		 * Used to start OrderDetail from a row's pay button.
		 */
		private Context context;
		/**
		 * The list object passed in at construction, so appends made through the activity's
		 * reference are visible here.
		 */
		private List<OrderListBean> list;

		private LayoutInflater inflater;
		private OrderListBean bean;
		private String status;

		public OrderListAdapte(Context context, List<OrderListBean> list) {
			this.context = context;
			this.list = list;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the bean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Every call inflates a fresh row and ignores convertView, so each row starts from the
			// layout's default visibilities. A status other than 1, 3, 4 or 7 keeps those
			// defaults.
			convertView = inflater.inflate(R.layout.orderlistitem, null);
			TextView name = (TextView) convertView.findViewById(R.id.tv_name);
			TextView price = (TextView) convertView.findViewById(R.id.tv_price);
			TextView time = (TextView) convertView.findViewById(R.id.tv_time);
			TextView delete = (TextView) convertView.findViewById(R.id.tv_delete);// 取消订单
			TextView pay = (TextView) convertView.findViewById(R.id.tv_pay);// 付款
			RelativeLayout weishouhuo_ll=(RelativeLayout)convertView.findViewById(R.id.weishouhuo_ll);//待收货
			RelativeLayout yiwancheng_ll=(RelativeLayout)convertView.findViewById(R.id.yiwancheng_ll);//已完成
			RelativeLayout weifunkuan_ll=(RelativeLayout)convertView.findViewById(R.id.weifunkuan_ll);//未付款
			RelativeLayout weiwancheng_ll=(RelativeLayout)convertView.findViewById(R.id.weiwancheng_ll);//未完成
			// The bean field holds whichever row was bound last, so the click listeners below
			// re-read the row through the captured position instead.
			bean = list.get(position);
			// getStatus must not be null here; the chain shows one status panel and hides the
			// other three.
			if (bean.getStatus().equals("1")) {

				weifunkuan_ll.setVisibility(View.VISIBLE);
				weishouhuo_ll.setVisibility(View.GONE);
				yiwancheng_ll.setVisibility(View.GONE);
				weiwancheng_ll.setVisibility(View.GONE);
				
			}else if(bean.getStatus().equals("3")){
				weifunkuan_ll.setVisibility(View.GONE);
				weishouhuo_ll.setVisibility(View.VISIBLE);
				yiwancheng_ll.setVisibility(View.GONE);
				weiwancheng_ll.setVisibility(View.GONE);
				
			}
			else if(bean.getStatus().equals("4")){
				weifunkuan_ll.setVisibility(View.GONE);
				weishouhuo_ll.setVisibility(View.GONE);
				yiwancheng_ll.setVisibility(View.VISIBLE);
				weiwancheng_ll.setVisibility(View.GONE);
				
			}else if(bean.getStatus().equals("7")){
				weifunkuan_ll.setVisibility(View.GONE);
				weishouhuo_ll.setVisibility(View.GONE);
				yiwancheng_ll.setVisibility(View.GONE);
				weiwancheng_ll.setVisibility(View.VISIBLE);
				
				
			}
			
			name.setText("订单号: " + bean.getGroup_id());
			price.setText("合计: ￥" + bean.getAmount());
			// Formats the stored add time with the given pattern before display.
			String times = ToolUtils.formatTime(bean.getAddtime(), "yyyy-MM-dd HH:mm");
			time.setText(times);
			delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					OrderListBean olb = list.get(position);
					// Calls the enclosing activity's delete, which the non-static inner class can
					// reach.
					delete(olb.getGroup_id());					
				}
			});
			pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					OrderListBean olb = list.get(position);
					// Uses the adapter's context, which is the activity passed in at construction.
					Intent intent=new Intent(context, OrderDetail.class);
					intent.putExtra("order_id", olb.getGroup_id());
					context.startActivity(intent);
					
				}
			});
			return convertView;
		}
	}
}
