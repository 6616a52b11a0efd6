/*
 * Loads the member's addresses from the server with the tag "list" and puts them into mList, which
 * the SimpleAdapter shows. Adding an address sends truename, mobile and address with the tag
 * "add". Both requests use the userid stored in IApplication. onFinish tells the two replies apart
 * by threadName. A successful add clears the form and calls processLogic again, so the list is
 * reloaded from the server.
 */
package com.evrorex.tp005.activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.network.HttpFactory;

/** The logged-in member's delivery addresses on the server: lists them and adds one. */
public class ManagerAddressActivity extends BaseActivity {

	private MCResource res;
	private ListView lv;
	private EditText truename_et, mobile_et, address_et;
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_address_list"));
	}

	@Override
	protected void initView() {
		lv = (ListView) findViewById(res.getViewId("lv"));
		truename_et = (EditText) findViewById(res.getViewId("truename_et"));
		mobile_et = (EditText) findViewById(res.getViewId("mobile_et"));
		address_et = (EditText) findViewById(res.getViewId("address_et"));
		// The adapter is built on mList itself, so each later reply changes that list in place and
		// then notifies the adapter; no new adapter is created.
		adapter = new SimpleAdapter(this, mList, res.getLayoutId("addressitem"),
				new String[] { "truename", "mobile", "address" },
				new int[] { res.getViewId("truename"), res.getViewId("mobile"), res.getViewId("address") });
		lv.setAdapter(adapter);
	}

	@Override
	protected void setOnClickListener() {
	}

	@Override
	protected void processLogic() {
		request = HttpFactory.getAddressList(this, this, "address_list",
				IApplication.getInstance().getStrValue("userid"), "list");
		request.setDebug(true);
	}

	/**
	 * Refuses the add at the first empty field, checked in the order receiver, mobile, address;
	 * nothing is sent until all three have text.
	 */
	public void addAddress(View v) {
		String truename = truename_et.getText().toString().trim();
		String mobile = mobile_et.getText().toString().trim();
		String address = address_et.getText().toString().trim();
		if (TextUtils.isEmpty(truename)) {
			alertToast("请输入收货人");
		} else if (TextUtils.isEmpty(mobile)) {
			alertToast("请输入手机号");
		} else if (TextUtils.isEmpty(address)) {
			alertToast("请输入详细地址");
		} else {
			request = HttpFactory.addAddress(this, this, "address_add",
					IApplication.getInstance().getStrValue("userid"), truename, mobile, address, "add");
			request.setDebug(true);
		}
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (!success) {
			return;
		}
		if ("list".equals(threadName)) {
			mList.clear();
			// A reply of six characters or fewer is taken to mean no addresses. The list is
			// cleared before this check, so stale rows disappear and the toast shows.
			if (respond.length() > 6) {
				for (JSONObject item : JSON.parseArray(respond, JSONObject.class)) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("truename", item.getString("truename"));
					row.put("mobile", item.getString("mobile"));
					row.put("address", item.getString("address"));
					mList.add(row);
				}
			} else {
				alertToast("暂无收货地址");
			}
			adapter.notifyDataSetChanged();
		} else if ("add".equals(threadName)) {
			// Only the reply "1" counts as added; any other reply keeps the form filled so the
			// user can try again.
			if ("1".equals(respond)) {
				alertToast("添加成功");
				truename_et.getText().clear();
				mobile_et.getText().clear();
				address_et.getText().clear();
				processLogic();
			} else {
				alertToast("添加失败");
			}
		}
	}
}
