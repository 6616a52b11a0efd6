/*
 * Shows the orders for the user id stored in IApplication in a pull-to-refresh list, filtered by a
 * pay status chosen from four tabs. refreshList and loadMoreList send paged order-list requests
 * tagged "list" or "more", and onFinish routes each reply by that tag. A first page replaces the
 * list and the adapter, while later pages are appended to that same list object. page and
 * pay_status are shared by the tab handlers, the list listeners and the request builders, so a tab
 * tap restarts at page 0 with the new filter. The inner adapter draws each order row and sends
 * delete requests, and a successful "delete" reply reloads the first page.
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

public class OrderListActivity3 extends BaseActivity {
	private String status = "0";
	/**
	 * Filter sent with every list request. It starts at "4", the same value displayPaidFOrder
	 * sets, and each tab handler replaces it.
	 */
	private String pay_status = "4";
	/**
	 * Zero-based page index, sent as text. Every refresh resets it to 0 and each load-more raises
	 * it by one.
	 */
	private int page = 0;
	private int pagesize = 100;
	private int state = 0;
	private TextView accomplish_no, accomplish_yes, accomplish_nofukuan,
			accomplish_noshouhuo, accomplish_all;
	private LikeNeteasePull2RefreshListView lv;
	private OrderListAdapte adapter;
	/**
	 * Current rows. A first-page reply replaces this list, and the adapter keeps a reference to
	 * it, so rows added by the "more" branch reach the adapter without rebinding.
	 */
	private List<OrderListBean> list;
	private OrderListBean bean;
	private MCResource res;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(R.layout.activity_orderlist3);
	}

	@Override
	protected void initView() {
		lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("lv"));
		accomplish_yes = (TextView) findViewById(res.getViewId("accomplish_yes"));
		accomplish_all = (TextView) findViewById(res.getViewId("accomplish_all"));
		accomplish_nofukuan = (TextView) findViewById(res.getViewId("accomplish_nofukuan"));
		accomplish_noshouhuo = (TextView) findViewById(res.getViewId("accomplish_noshouhuo"));
		lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// refreshList resets page again. Load-more stays off until onFinish sees a first
				// page with enough rows.
				page = 0;
				refreshList();
				lv.setCanLoadMore(false);
			}
		});
		lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page counter is bumped before the request is sent and is rolled back in
				// onFinish if the request fails.
				page = page + 1;
				loadMoreList();
			}
		});
	}

	@Override
	protected void setOnClickListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter index is one below the clicked position, so a tap at position 1
				// opens list entry 0.
				bean = list.get(position - 1);
				Intent intent = new Intent();
				intent.setClass(OrderListActivity3.this, OrderDetail.class);
				// The detail screen gets the order's group id under "order_id", not its itemid.
				intent.putExtra("order_id", bean.getGroup_id());
				startActivity(intent);
			}
		});

	}

	@Override
	protected void processLogic() {
		// The first load uses the initial pay_status of "4".
		refreshList();
	}

	private void refreshList() {
		page = 0;
		// The request is kept in the inherited request field. Its "list" tag is the name onFinish
		// tests to treat the reply as a fresh first page.
		request = HttpFactory.getOrderlist(this, this, "order_list", IApplication.getInstance().getStrValue("userid"), pay_status,
				page + "", "list");
		request.setDebug(true);
	}

	private void loadMoreList() {
		// Sends the current page, which the load listener has already raised, and tags the request
		// "more" so onFinish appends the reply.
		request = HttpFactory.getOrderlist(this, this, "order_list", IApplication.getInstance().getStrValue("userid"), pay_status,
				page + "", "more");
		request.setDebug(true);
	}

	/** 下载结束回调 **/
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success) {
			if ("list".equals(threadName)) {
				// Starting from an empty list means a short reply still gets an adapter, with zero
				// rows.
				list = new ArrayList<OrderListBean>();
				// Replies of six characters or fewer count as no orders, e.g. "[]", which is two
				// characters.
				if (respond.length()>6) {
					list = JSON.parseArray(respond, OrderListBean.class);
					// A page of 10 or more rows enables load-more. A page of 9 rows or fewer
					// disables it, since nothing further is expected.
					if (list.size() > 9) {
						lv.setCanLoadMore(true);
					} else {
						lv.setCanLoadMore(false);
					}
					// A parsed but empty array leaves the list's visibility as it was.
					if (list.size() > 0 ) {
						lv.setVisibility(View.VISIBLE);
					} 
				} else {
					alertToast("暂无订单");
					lv.setVisibility(View.GONE);
					lv.setCanLoadMore(false);
				}
				// A new adapter is bound to the new list each time, so later pages must be
				// appended to this same list object.
				adapter = new OrderListAdapte(OrderListActivity3.this,
						list);
				lv.setAdapter(adapter);
				lv.onRefreshComplete();
			} else if ("more".equals(threadName)) {
				if (respond.length()>6) {
					try {
						// "More" pages are parsed by hand: itemid, the group id used for display,
						// deletion and detail screens, status, amount and addtime are copied.
						JSONArray array = new JSONArray(respond);
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = (JSONObject) array.get(i);
							OrderListBean bean = new OrderListBean();
							bean.setItemid(jo.getString("itemid"));
							bean.setGroup_id(jo.getString("group_id"));
							bean.setStatus(jo.getString("status"));
							bean.setAmount(jo.getString("amount"));
							bean.setAddtime(jo.getString("addtime"));
							list.add(bean);
						}
						lv.onLoadMoreComplete();
						// The adapter holds the same list reference, so the rows appended above
						// appear after this notify.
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
			} else if ("delete".equals(threadName)) {
				if (TextUtils.isEmpty(respond)) {
				} else {
					// The delete response must be a plain integer: 1 means success and reloads the
					// first page, 4 means failure, any other number is ignored.
					switch (Integer.parseInt(respond)) {
					case 1:
						alertToast("撤销成功");
						refreshList();
						break;
					case 4:
						alertToast("撤销失败");
						break;
					}
				}
			}
		} else {
			// On failure both the refresh and the load-more indicators stop, whichever request
			// failed. Only a failed load-more undoes its page increment, e.g. page 2 drops back to
			// 1 so the next load-more asks for page 2 again.
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
			if ("more".equals(threadName)) {
				page -= 1;
			}
		}
	}

	/** 返回 **/
	@Override
	public void goBack(View v) {
		finish();
	}

	/**
	 * Each of the four tab handlers sets its own tab text to white and greys the others. It then
	 * sets the filter and reloads from page 0: all is "a", to pay is "1", to receive is "3" and
	 * paid is "4".
	 */
	public void displayAllOrder(View v) {
		changeSort(0);
		accomplish_all.setTextColor(Color.parseColor("#ffffff"));
		accomplish_yes.setTextColor(Color.parseColor("#ff777777"));
		accomplish_nofukuan.setTextColor(Color.parseColor("#ff777777"));
		accomplish_noshouhuo.setTextColor(Color.parseColor("#ff777777"));
		pay_status = "a";
		refreshList();
	}

	public void displayTopayOrder(View v) {
		changeSort(1);
		accomplish_all.setTextColor(Color.parseColor("#ff777777"));
		accomplish_yes.setTextColor(Color.parseColor("#ff777777"));
		accomplish_nofukuan.setTextColor(Color.parseColor("#ffffff"));
		accomplish_noshouhuo.setTextColor(Color.parseColor("#ff777777"));
		pay_status = "1";
		refreshList();
	}

	public void displayToreceOrder(View v) {
		changeSort(2);
		accomplish_all.setTextColor(Color.parseColor("#ff777777"));
		accomplish_yes.setTextColor(Color.parseColor("#ff777777"));
		accomplish_nofukuan.setTextColor(Color.parseColor("#ff777777"));
		accomplish_noshouhuo.setTextColor(Color.parseColor("#ffffff"));
		pay_status = "3";
		refreshList();
	}

	public void displayPaidFOrder(View v) {
		changeSort(3);
		accomplish_all.setTextColor(Color.parseColor("#ff777777"));
		accomplish_yes.setTextColor(Color.parseColor("#ffffff"));
		accomplish_nofukuan.setTextColor(Color.parseColor("#ff777777"));
		accomplish_noshouhuo.setTextColor(Color.parseColor("#ff777777"));
		pay_status = "4";
		refreshList();
	}


	/** 改变排序 **/
	private void changeSort(int state) {
		// All four backgrounds are cleared first, so a state outside 0 to 3 leaves every tab with
		// no background.
		accomplish_yes.setBackgroundDrawable(null);
		accomplish_noshouhuo.setBackgroundDrawable(null);
		accomplish_nofukuan.setBackgroundDrawable(null);
		accomplish_all.setBackgroundDrawable(null);
		// The selected tab gets a list_state_yes drawable or corners_bg19_3. Each other tab gets
		// its unselected drawable.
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
		}
	}

	/**
	 * A row's delete button calls this with the order's group id. The reply comes back to onFinish
	 * under the "delete" tag.
	 */
	private void delete(String orderid) {
		request = HttpFactory.deleteOrder(this, this, "order_delete", orderid, IApplication.getInstance().getStrValue("userid"), "delete");
		request.setDebug(true);
	}

	/**
	 * Adapter over the activity's current order list. It stores the reference it is given, so
	 * changes made to that list show after notifyDataSetChanged.
	 */
	public class OrderListAdapte extends BaseAdapter {
		private List<OrderListBean> list;
		private LayoutInflater inflater;
		private Context context;
		private OrderListBean bean;
		private String status;

		public OrderListAdapte(Context context, List<OrderListBean> listmap) {
			this.context = context;
			this.list = listmap;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the order bean, and getItemId does the same.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so nothing carries over from a previously shown
			// row.
			convertView = inflater.inflate(R.layout.orderlistitem, null);
			TextView name = (TextView) convertView.findViewById(R.id.tv_name);
			TextView price = (TextView) convertView.findViewById(R.id.tv_price);
			TextView time = (TextView) convertView.findViewById(R.id.tv_time);
			TextView delete = (TextView) convertView.findViewById(R.id.tv_delete);
			TextView pay = (TextView) convertView.findViewById(R.id.tv_pay);
			RelativeLayout weishouhuo_ll = (RelativeLayout) convertView.findViewById(R.id.weishouhuo_ll);
			RelativeLayout yiwancheng_ll = (RelativeLayout) convertView.findViewById(R.id.yiwancheng_ll);
			RelativeLayout weifunkuan_ll = (RelativeLayout) convertView.findViewById(R.id.weifunkuan_ll);
			RelativeLayout weiwancheng_ll = (RelativeLayout) convertView.findViewById(R.id.weiwancheng_ll);
			// bean is an adapter field that is overwritten for each row. The click listeners below
			// therefore read list.get(position) at click time instead of using it.
			bean = list.get(position);
			// Status selects exactly one of four row layouts: "1", "3", "4" or "7". Any other
			// value leaves the layout's default visibility.
			if (bean.getStatus().equals("1")) {
				weifunkuan_ll.setVisibility(View.VISIBLE);
				weishouhuo_ll.setVisibility(View.GONE);
				yiwancheng_ll.setVisibility(View.GONE);
				weiwancheng_ll.setVisibility(View.GONE);
			}else if (bean.getStatus().equals("3")) {
				weifunkuan_ll.setVisibility(View.GONE);
				weishouhuo_ll.setVisibility(View.VISIBLE);
				yiwancheng_ll.setVisibility(View.GONE);
				weiwancheng_ll.setVisibility(View.GONE);
			}else if (bean.getStatus().equals("4")) {
				weifunkuan_ll.setVisibility(View.GONE);
				weishouhuo_ll.setVisibility(View.GONE);
				yiwancheng_ll.setVisibility(View.VISIBLE);
				weiwancheng_ll.setVisibility(View.GONE);
			}else if (bean.getStatus().equals("7")) {
				weifunkuan_ll.setVisibility(View.GONE);
				weishouhuo_ll.setVisibility(View.GONE);
				yiwancheng_ll.setVisibility(View.GONE);
				weiwancheng_ll.setVisibility(View.VISIBLE);
			}
			name.setText("订单号: " + bean.getGroup_id());
			price.setText("合计: ￥" + bean.getAmount());
			String times = ToolUtils.formatTime(bean.getAddtime(),"yyyy-MM-dd HH:mm");
			time.setText(times);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderListBean olb = list.get(position);
					// Deletion uses the group id, the same value shown after the order-number
					// label.
					delete(olb.getGroup_id());
				}
			});
			pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The pay button opens the same detail screen as a row tap, with the group id
					// passed as "order_id".
					OrderListBean olb = list.get(position);
					Intent intent = new Intent(context,OrderDetail.class);
					intent.putExtra("order_id", olb.getGroup_id());
					context.startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
