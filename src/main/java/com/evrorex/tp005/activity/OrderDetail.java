/*
 * Reads order_id from the intent and sends two requests with it and the stored userid:
 * "order_show" tagged "detail" for the header, and "order_goods" tagged "goods" for the line
 * items. onFinish routes each reply by threadName, so the two do not depend on each other. The
 * detail object fills the text views, and the goods array rebuilds mList, which ImageRowAdapter
 * shows.
 */
package com.evrorex.tp005.activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.ImageRowAdapter;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ToolUtils;

/**
 * One order of the logged-in member by its order_id (the order's group_id): its number, status,
 * amount, time, receiver and goods. Status codes are those of the order lists' rows.
 */
public class OrderDetail extends BaseActivity {

	private MCResource res;
	private String order_id;
	private ListView lv;
	private TextView order_tv, status_tv, amount_tv, time_tv, address_tv;
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	private ImageRowAdapter adapter;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_orderdetail"));
		// order_id is taken from the intent here; processLogic sends it in both requests.
		order_id = getIntent().getStringExtra("order_id");
	}

	@Override
	protected void initView() {
		lv = (ListView) findViewById(res.getViewId("lv"));
		order_tv = (TextView) findViewById(res.getViewId("order_tv"));
		status_tv = (TextView) findViewById(res.getViewId("status_tv"));
		amount_tv = (TextView) findViewById(res.getViewId("amount_tv"));
		time_tv = (TextView) findViewById(res.getViewId("time_tv"));
		address_tv = (TextView) findViewById(res.getViewId("address_tv"));
		adapter = new ImageRowAdapter(this, mList, res.getLayoutId("lv_item_orderdetail"),
				new String[] { "thumb", "title", "price", "num" }, new int[] { res.getViewId("thumb"),
						res.getViewId("title"), res.getViewId("price"), res.getViewId("num") });
		lv.setAdapter(adapter);
	}

	@Override
	protected void setOnClickListener() {
	}

	@Override
	protected void processLogic() {
		String userid = IApplication.getInstance().getStrValue("userid");
		request = HttpFactory.getOrderDetail(this, this, "order_show", order_id, userid, "detail");
		request.setDebug(true);
		request = HttpFactory.getOrderGoods(this, this, "order_goods", order_id, userid, "goods");
		request.setDebug(true);
	}

	/**
	 * Turns a status code into its label. A code without a label, such as "2", is shown as the raw
	 * code, and null gives null.
	 */
	private static String status(String code) {
		if ("1".equals(code)) {
			return "未付款";
		} else if ("3".equals(code)) {
			return "未收货";
		} else if ("4".equals(code)) {
			return "已完成";
		} else if ("7".equals(code)) {
			return "未完成";
		}
		return code;
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (!success) {
			return;
		}
		if ("detail".equals(threadName)) {
			JSONObject order = JSON.parseObject(respond);
			// An empty group_id is read as no such order: the header views stay unset and only the
			// toast shows.
			if (order.getString("group_id").isEmpty()) {
				alertToast("暂无数据");
				return;
			}
			order_tv.setText("订单号: " + order.getString("group_id"));
			status_tv.setText("状态: " + status(order.getString("status")));
			amount_tv.setText("合计: ￥" + order.getString("amount"));
			// addtime goes to ToolUtils.formatTime with a year-month-day hour:minute pattern.
			time_tv.setText(ToolUtils.formatTime(order.getString("addtime"), "yyyy-MM-dd HH:mm"));
			address_tv.setText(order.getString("truename") + "  " + order.getString("mobile") + "\n"
					+ order.getString("address"));
		} else if ("goods".equals(threadName)) {
			mList.clear();
			// A reply of six characters or fewer means no goods: the cleared list stays empty and
			// no toast shows. Each row gets display text; for example, price "12.50" becomes
			// "￥12.50" and num "2" becomes "x2".
			if (respond.length() > 6) {
				for (JSONObject item : JSON.parseArray(respond, JSONObject.class)) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("thumb", item.getString("thumb"));
					row.put("title", item.getString("title"));
					row.put("price", "￥" + item.getString("price"));
					row.put("num", "x" + item.getString("num"));
					mList.add(row);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
}
