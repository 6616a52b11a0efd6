/*
 * Lists the user's orders filtered by payment status, with pull-to-refresh, paged load-more,
 * per-order delete and a jump to the order detail screen. Each request goes through HttpFactory
 * with a tag of "list", "more" or "delete", and onFinish branches on that tag when the reply comes
 * back. Each "list" reply replaces the list field, and each "more" reply appends to it. The
 * adapter holds that same list object, so appended orders show after notifyDataSetChanged. The
 * four tab methods set pay_status and restyle the tabs before they reload, and page tracks the
 * last page requested.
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

public class OrderListActivity1 extends BaseActivity {
	private MCResource res;
	private LikeNeteasePull2RefreshListView lv;
	private TextView accomplish_all;
	private TextView accomplish_yes;
	private TextView accomplish_noshouhuo;
	private TextView accomplish_nofukuan;
	private OrderListBean bean;
	private OrderListAdapte adapter;
	private String status = "0";
	/**
	 * Starts at "1", so the first load from processLogic uses the same filter as
	 * displayTopayOrder; the tab methods overwrite it with "a", "1", "3" or "4".
	 */
	private String pay_status = "1";
	private List<OrderListBean> list;
	/**
	 * Zero-based page number sent with each request: refreshList resets it, load-more increments
	 * it, and a failed load-more rolls it back.
	 */
	private int page = 0;
	private int pagesize = 100;
	private int state = 0;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(R.layout.activity_orderlist1);
	}

	@Override
	protected void initView() {
		lv = (LikeNeteasePull2RefreshListView) findViewById(res
				.getViewId("lv"));

		accomplish_yes = (TextView) findViewById(res
				.getViewId("accomplish_yes"));
		accomplish_all = (TextView) findViewById(res
				.getViewId("accomplish_all"));
		accomplish_nofukuan = (TextView) findViewById(res
				.getViewId("accomplish_nofukuan"));
		accomplish_noshouhuo = (TextView) findViewById(res
				.getViewId("accomplish_noshouhuo"));

		lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				page = 0;
				refreshList();
				// refreshList only starts the request, so this runs before the reply arrives; the
				// "list" branch of onFinish turns load-more back on when enough orders come back.
				lv.setCanLoadMore(false);
			}
		});
		lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// The page moves forward before the request is sent, and onFinish undoes this if
				// the request fails.
				page = page + 1;
				loadMoreList();
			}
		});
	}

	@Override
	protected void setOnClickListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// the list view has a header row, so positions start at 1
				bean = list.get(position - 1);
				Intent intent = new Intent();
				intent.setClass(OrderListActivity1.this, OrderDetail.class);
				// The detail screen receives the order's group id under "order_id", the same key
				// the pay button uses.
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
		// Every full reload restarts from page 0, whatever value a caller set before.
		page = 0;
		request = HttpFactory.getOrderlist(this, this, "order_list", IApplication
				.getInstance().getStrValue("userid"), pay_status, "" + page,
				"list");
		request.setDebug(true);
	}

	private void loadMoreList() {
		request = HttpFactory.getOrderlist(this, this, "order_list", IApplication
				.getInstance().getStrValue("userid"), pay_status, "" + page,
				"more");
		request.setDebug(true);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		// A failed request ends both the refresh and the load-more indicators, whichever one was
		// running.
		if (!success) {
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
			if ("more".equals(threadName)) {
				// The rollback makes the next load-more ask for the same page again: if page 2
				// fails, page drops back to 1 and the next scroll requests 2.
				page -= 1;
			}
			return;
		}
		if ("list".equals(threadName)) {
			list = new ArrayList<OrderListBean>();
			// A reply of 6 characters or fewer counts as no orders.
			if (respond.length() > 6) {
				list  = JSON.parseArray(respond, OrderListBean.class);
				// Ten or more orders turn load-more on: 10 orders gives size 10 > 9, while 9 or
				// fewer means no further page is offered.
				if (list.size() > 9) {
					lv.setCanLoadMore(true);
				} else {
					lv.setCanLoadMore(false);
				}
				if (list.size() > 0) {
					lv.setVisibility(View.VISIBLE);
				}
			} else {
				alertToast("暂无订单");
				lv.setVisibility(View.GONE);
				lv.setCanLoadMore(false);
			}
			// A new adapter is built even for an empty reply, so rows from an earlier filter
			// disappear.
			adapter = new OrderListAdapte(this, list);
			lv.setAdapter(adapter);
			lv.onRefreshComplete();
		} else if ("more".equals(threadName)) {
			if (respond.length() > 6) {
				try {
					// Appended orders are built by hand with itemid, group id, status, amount and
					// addtime; the group id is what tapping, paying and deleting pass on.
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
					// The adapter holds this same list, so the appended beans appear on redraw
					// without a new adapter.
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
			// An empty delete reply is dropped without a toast.
			if (TextUtils.isEmpty(respond)) {
				return;
			}
			// The delete reply is a numeric code: 1 means success and reloads the list, 4 means
			// failure; other codes are ignored.
			switch (Integer.parseInt(respond)) {
			case 1:
				alertToast("撤销成功");
				// A successful delete reloads from page 0 under the current pay_status filter.
				refreshList();
				break;
			case 4:
				alertToast("撤销失败");
				break;
			}
		}
	}

	/**
	 * Builds one row per order, shows one of four status panels, and wires the delete and pay
	 * buttons to that row's order.
	 */
	public class OrderListAdapte extends BaseAdapter {
		private Context context;
		private List<OrderListBean> list;
		private LayoutInflater inflater;
		private OrderListBean bean;
		private String status;

		public OrderListAdapte(Context context, List<OrderListBean> list) {
			this.context = context;
			this.list = list;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on each call, so visibilities and listeners never carry over
			// from another order's row.
			View view = inflater.inflate(R.layout.orderlistitem, null);
			TextView name = (TextView) view.findViewById(R.id.tv_name);
			TextView price = (TextView) view.findViewById(R.id.tv_price);
			TextView time = (TextView) view.findViewById(R.id.tv_time);
			TextView delete = (TextView) view.findViewById(R.id.tv_delete);
			TextView pay = (TextView) view.findViewById(R.id.tv_pay);
			RelativeLayout weishouhuo_ll = (RelativeLayout) view
					.findViewById(R.id.weishouhuo_ll);
			RelativeLayout yiwancheng_ll = (RelativeLayout) view
					.findViewById(R.id.yiwancheng_ll);
			RelativeLayout weifunkuan_ll = (RelativeLayout) view
					.findViewById(R.id.weifunkuan_ll);
			RelativeLayout weiwancheng_ll = (RelativeLayout) view
					.findViewById(R.id.weiwancheng_ll);
			
			bean = list.get(position);

			// Statuses "1", "3", "4" and "7" each show exactly one panel; any other status leaves
			// the four panels as the layout inflated them.
			if (bean.getStatus().equals("1")) {
				weifunkuan_ll.setVisibility(View.VISIBLE);
				weishouhuo_ll.setVisibility(View.GONE);
				yiwancheng_ll.setVisibility(View.GONE);
				weiwancheng_ll.setVisibility(View.GONE);
			} else if (bean.getStatus().equals("3")) {
				weifunkuan_ll.setVisibility(View.GONE);
				weishouhuo_ll.setVisibility(View.VISIBLE);
				yiwancheng_ll.setVisibility(View.GONE);
				weiwancheng_ll.setVisibility(View.GONE);
			} else if (bean.getStatus().equals("4")) {
				weifunkuan_ll.setVisibility(View.GONE);
				weishouhuo_ll.setVisibility(View.GONE);
				yiwancheng_ll.setVisibility(View.VISIBLE);
				weiwancheng_ll.setVisibility(View.GONE);
			} else if (bean.getStatus().equals("7")) {
				weifunkuan_ll.setVisibility(View.GONE);
				weishouhuo_ll.setVisibility(View.GONE);
				yiwancheng_ll.setVisibility(View.GONE);
				weiwancheng_ll.setVisibility(View.VISIBLE);
			}

			name.setText("订单号: " + bean.getGroup_id());
			price.setText("合计: ￥" + bean.getAmount());
			String times = ToolUtils
					.formatTime(bean.getAddtime(), "yyyy-MM-dd HH:mm");
			time.setText(times);

			delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The bean is read again at click time through the captured position, because
					// later getView calls overwrite the shared bean field.
					OrderListBean olb = list.get(position);
					// This only starts the request; the list reloads when the "delete" reply
					// reports code 1.
					delete(olb.getGroup_id());
				}
			});

			pay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					OrderListBean olb = list.get(position);
					// 跳转支付
					Intent intent = new Intent(context, OrderDetail.class);
					// Pay opens the same detail screen as tapping the row, with the same
					// "order_id" extra.
					intent.putExtra("order_id", olb.getGroup_id());
					context.startActivity(intent);
				}
			});
			return view;
		}
	};

	@Override
	public void goBack(View v) {
		finish();
	}

	/**
	 * Each tab method pairs a changeSort index with a pay_status filter (displayAllOrder 0 and
	 * "a", displayTopayOrder 1 and "1", displayToreceOrder 2 and "3", displayPaidFOrder 3 and "4")
	 * and then reloads from page 0.
	 */
	public void displayAllOrder(View v) {
		changeSort(0);
		// The selected tab's text turns white and the other three turn grey.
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

	/**
	 * Clears all four tab backgrounds, then gives the chosen tab a different drawable from the
	 * rest; an index outside 0 to 3 leaves all four cleared.
	 */
	private void changeSort(int state) {
		accomplish_yes.setBackgroundDrawable(null);
		accomplish_noshouhuo.setBackgroundDrawable(null);
		accomplish_nofukuan.setBackgroundDrawable(null);
		accomplish_all.setBackgroundDrawable(null);
		switch (state) {
		case 0:
			accomplish_all.setBackgroundResource(res
					.getDrawableId("list_state_yes1"));
			accomplish_nofukuan.setBackgroundResource(res
					.getDrawableId("corners_bg19_4"));
			accomplish_noshouhuo.setBackgroundResource(res
					.getDrawableId("corners_bg19_4"));
			accomplish_yes.setBackgroundResource(res
					.getDrawableId("list_state_no2"));
			break;
		case 1:
			accomplish_all.setBackgroundResource(res
					.getDrawableId("list_state_no1"));
			accomplish_nofukuan.setBackgroundResource(res
					.getDrawableId("corners_bg19_3"));
			accomplish_noshouhuo.setBackgroundResource(res
					.getDrawableId("corners_bg19_4"));
			accomplish_yes.setBackgroundResource(res
					.getDrawableId("list_state_no2"));
			break;
		case 2:
			accomplish_all.setBackgroundResource(res
					.getDrawableId("list_state_no1"));
			accomplish_nofukuan.setBackgroundResource(res
					.getDrawableId("corners_bg19_4"));
			accomplish_noshouhuo.setBackgroundResource(res
					.getDrawableId("corners_bg19_3"));
			accomplish_yes.setBackgroundResource(res
					.getDrawableId("list_state_no2"));
			break;
		case 3:
			accomplish_all.setBackgroundResource(res
					.getDrawableId("list_state_no1"));
			accomplish_nofukuan.setBackgroundResource(res
					.getDrawableId("corners_bg19_4"));
			accomplish_noshouhuo.setBackgroundResource(res
					.getDrawableId("corners_bg19_4"));
			accomplish_yes.setBackgroundResource(res
					.getDrawableId("list_state_yes2"));
			break;
		}
	}

	private void delete(String orderid) {
		// Sends the order's group id with the stored user id, tagged "delete" so that onFinish
		// handles the reply code.
		request = HttpFactory.deleteOrder(this, this, "order_delete", orderid,
				IApplication.getInstance().getStrValue("userid"), "delete");
		request.setDebug(true);
	}
}
