/*
 * Builds the order form from Constant.orderList in processLogic, reloads the member's addresses on
 * every resume, and on submit posts the goods as a JSON array with the chosen address. onFinish
 * tells the two replies apart by thread name: "address" refreshes the picker and the label, and
 * "submit" finishes the order. The goods and the total are computed once, while the addresses
 * follow each resume. A chosen address stays chosen across reloads, because address is only filled
 * while it is still null.
 */
package com.evrorex.tp005.activity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.Constant;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.ImageRowAdapter;
import com.evrorex.tp005.bean.ShopcarBean;
import com.evrorex.tp005.network.HttpFactory;

/**
 * The order form for the cart goods in Constant.orderList: the goods, their total and a delivery
 * address of the logged-in member (the newest one first; a tap picks another or opens the address
 * list). Submitting creates the order (status 1, unpaid) on the server, takes its goods out of the
 * stored cart "shopcarlist" and opens the new order in OrderDetail.
 */
public class FillinOrder extends BaseActivity {

	private MCResource res;
	private ListView lv;
	private TextView address_tv, tv_total_money;
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	/**
	 * The latest address list from the server, in the server's order, which the picker dialog
	 * shows.
	 */
	private List<JSONObject> addresses = new ArrayList<JSONObject>();
	/**
	 * The address the order goes to; it is null until one is loaded or picked, and submit refuses
	 * to send while it is null.
	 */
	private JSONObject address;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_fillinorder"));
	}

	@Override
	protected void initView() {
		lv = (ListView) findViewById(res.getViewId("lv"));
		address_tv = (TextView) findViewById(res.getViewId("address_tv"));
		tv_total_money = (TextView) findViewById(res.getViewId("tv_total_money"));
	}

	@Override
	protected void setOnClickListener() {
	}

	@Override
	protected void processLogic() {
		// Sums price × num over every row that has both fields set; e.g. 12.5 × 2 plus 30 × 1
		// gives 55, shown as "合计: ￥55.00". A row with an empty price or num still shows but adds
		// nothing.
		double total = 0;
		for (ShopcarBean bean : Constant.orderList) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("thumb", bean.getThumb());
			row.put("title", bean.getTitle());
			// The displayed price is the stored string as it stands, with no reformatting.
			row.put("price", "￥" + bean.getPrice());
			row.put("num", "x" + bean.getNum());
			mList.add(row);
			if (!TextUtils.isEmpty(bean.getPrice()) && !TextUtils.isEmpty(bean.getNum())) {
				total += Double.parseDouble(bean.getPrice()) * Double.parseDouble(bean.getNum());
			}
		}
		lv.setAdapter(new ImageRowAdapter(this, mList, res.getLayoutId("lv_item_orderdetail"),
				new String[] { "thumb", "title", "price", "num" }, new int[] { res.getViewId("thumb"),
						res.getViewId("title"), res.getViewId("price"), res.getViewId("num") }));
		// DecimalFormat "0.00" always prints two decimals, e.g. 7.5 as 7.50.
		tv_total_money.setText("合计: ￥" + new DecimalFormat("0.00").format(total));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Addresses added in the address list show when the form comes back.
		request = HttpFactory.getAddressList(this, this, "address_list",
				IApplication.getInstance().getStrValue("userid"), "address");
		request.setDebug(true);
	}

	public void chooseAddress(View v) {
		// With no addresses loaded, the tap goes straight to the address list; coming back
		// triggers onResume, which fetches the list again.
		if (addresses.isEmpty()) {
			startActivity(new Intent(this, ManagerAddressActivity.class));
			return;
		}
		String[] items = new String[addresses.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = label(addresses.get(i));
		}
		new AlertDialog.Builder(this).setTitle("选择收货地址").setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped row, and it matches addresses because the items array was
				// built in the same order.
				address = addresses.get(which);
				address_tv.setText(label(address));
			}
		}).setNeutralButton("管理地址", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(FillinOrder.this, ManagerAddressActivity.class));
			}
		}).show();
	}

	public void submit(View v) {
		if (Constant.orderList.isEmpty()) {
			alertToast("尚未选择商品");
		} else if (address == null) {
			alertToast("请选择收货地址");
		} else {
			JSONArray goods = new JSONArray();
			for (ShopcarBean bean : Constant.orderList) {
				// The true flag makes an ordered JSONObject, so each goods entry keeps the key
				// order itemid, title, price, num, thumb in the posted JSON.
				JSONObject item = new JSONObject(true);
				item.put("itemid", bean.getItemid());
				item.put("title", bean.getTitle());
				item.put("price", bean.getPrice());
				item.put("num", bean.getNum());
				item.put("thumb", bean.getThumb());
				goods.add(item);
			}
			// The goods go as one JSON string, and the address goes as its three separate fields.
			request = HttpFactory.submitOrder(this, this, "order_add", IApplication.getInstance().getStrValue("userid"),
					goods.toJSONString(), address.getString("truename"), address.getString("mobile"),
					address.getString("address"), "submit");
			request.setDebug(true);
		}
	}

	private static String label(JSONObject address) {
		return address.getString("truename") + "  " + address.getString("mobile") + "\n" + address.getString("address");
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (!success) {
			return;
		}
		if ("address".equals(threadName)) {
			addresses.clear();
			if (respond.length() > 6) {
				addresses.addAll(JSON.parseArray(respond, JSONObject.class));
			}
			// Keeps an earlier pick when the list reloads; only the first load, or a load after
			// none existed, selects the first entry.
			if (address == null && !addresses.isEmpty()) {
				address = addresses.get(0);
			}
			address_tv.setText(address == null ? "请添加收货地址" : label(address));
		} else if ("submit".equals(threadName)) {
			// Any body longer than one character is taken as the new order id and passed to
			// OrderDetail; e.g. "0" or an empty body counts as failure.
			if (respond.length() > 1) {
				alertToast("订单提交成功");
				// The cart is cleaned before OrderDetail opens and this form closes.
				removeFromCart();
				startActivity(new Intent(this, OrderDetail.class).putExtra("order_id", respond));
				finish();
			} else {
				alertToast("订单提交失败");
			}
		}
	}

	/** Takes the ordered goods out of the stored cart (ShopCar1's list2String form). */
	private void removeFromCart() {
		// There is nothing to clean when no cart was ever stored.
		String stored = IApplication.getInstance().getStrValue("shopcarlist");
		if (stored == null) {
			return;
		}
		try {
			List<String> ordered = new ArrayList<String>();
			for (ShopcarBean bean : Constant.orderList) {
				ordered.add(bean.getItemid());
			}
			List<ShopcarBean> left = new ArrayList<ShopcarBean>();
			// Goods are matched by itemid only, so every cart entry that shares an ordered itemid
			// is removed.
			for (ShopcarBean bean : ShopCar1.string2List(stored)) {
				if (!ordered.contains(bean.getItemid())) {
					left.add(bean);
				}
			}
			IApplication.getInstance().saveValue("shopcarlist", ShopCar1.list2String(left));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
