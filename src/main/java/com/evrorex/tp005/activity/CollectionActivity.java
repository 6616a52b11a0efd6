package com.evrorex.tp005.activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.ImageRowAdapter;
import com.evrorex.tp005.network.HttpFactory;

/**
 * The logged-in member's favourites. What it reads: the server's favourites of the stored
 * IApplication "userid" (HttpFactory.getCollection, GET /list?mod=favorite&userid=...), that is
 * the items saved by HttpFactory.setCollect(context, listener, "favorite", itemid, userid, tn), the
 * call the goods detail screens make. Each row is the saved item of whatever module its itemid
 * belongs to (item ids are unique across modules), with itemid, title, price and thumb. Nothing
 * is read from local storage, so whatever stores a favourite must send it through setCollect.
 */
public class CollectionActivity extends BaseActivity {

	private MCResource res;
	private ListView lv;
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	private ImageRowAdapter adapter;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_collection"));
	}

	@Override
	protected void initView() {
		lv = (ListView) findViewById(res.getViewId("lv"));
		// The keys in the String array must match the keys put into each row in onFinish.
		adapter = new ImageRowAdapter(this, mList, res.getLayoutId("collectitem"),
				new String[] { "thumb", "title", "price" },
				new int[] { res.getViewId("thumb"), res.getViewId("title"), res.getViewId("price") });
		lv.setAdapter(adapter);
	}

	@Override
	protected void setOnClickListener() {
	}

	@Override
	protected void processLogic() {
		// The userid is null when no one has logged in.
		request = HttpFactory.getCollection(this, this, "favorite_list",
				IApplication.getInstance().getStrValue("userid"), "0", "list");
		request.setDebug(true);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success && "list".equals(threadName)) {
			// The list is cleared first, so a short answer leaves it empty and the toast explains
			// why.
			mList.clear();
			if (respond.length() > 6) {
				for (JSONObject item : JSON.parseArray(respond, JSONObject.class)) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("thumb", item.getString("thumb"));
					row.put("title", item.getString("title"));
					String price = item.getString("price");
					// A missing or empty price shows blank; "12.5" shows "￥12.5".
					row.put("price", price == null || price.isEmpty() ? "" : "￥" + price);
					mList.add(row);
				}
			} else {
				alertToast("暂无收藏");
			}
			adapter.notifyDataSetChanged();
		}
	}
}
