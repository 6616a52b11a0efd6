package com.evrorex.tp005.activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.ImageRowAdapter;

/**
 * The goods viewed on this device, newest first. Stored format: the IApplication string "history",
 * a JSON array of {"itemid","title","price","thumb"}, at most MAX entries, one per itemid. The goods
 * detail screen adds the item it shows with add(...).
 */
public class HistoryActivity extends BaseActivity {

	private static final int MAX = 20;
	private MCResource res;
	private ListView lv;
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();

	/** Puts a viewed item first in the stored history, dropping an earlier entry of the same item. */
	public static void add(String itemid, String title, String price, String thumb) {
		JSONArray history = read();
		// Walks backwards so that removing an entry does not shift the ones still to be checked.
		// Every earlier entry with this itemid goes, which keeps itemids unique.
		for (int i = history.size() - 1; i >= 0; i--) {
			if (history.getJSONObject(i).getString("itemid").equals(itemid)) {
				history.remove(i);
			}
		}
		// The true argument keeps the keys in insertion order in the stored JSON.
		JSONObject item = new JSONObject(true);
		item.put("itemid", itemid);
		item.put("title", title);
		item.put("price", price);
		item.put("thumb", thumb);
		history.add(0, item);
		// The newest entry is at index 0, so trimming drops the oldest end. For example, adding a
		// 21st entry makes the size 21, and index 20 is removed.
		while (history.size() > MAX) {
			history.remove(MAX);
		}
		IApplication.getInstance().saveValue("history", history.toJSONString());
	}

	private static JSONArray read() {
		String stored = IApplication.getInstance().getStrValue("history");
		// When nothing is stored yet, the history is empty.
		return stored == null ? new JSONArray() : JSON.parseArray(stored);
	}

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_history"));
	}

	@Override
	protected void initView() {
		lv = (ListView) findViewById(res.getViewId("lv"));
	}

	@Override
	protected void setOnClickListener() {
	}

	@Override
	protected void processLogic() {
		JSONArray history = read();
		for (int i = 0; i < history.size(); i++) {
			JSONObject item = history.getJSONObject(i);
			Map<String, String> row = new HashMap<String, String>();
			row.put("thumb", item.getString("thumb"));
			row.put("title", item.getString("title"));
			// A missing price shows as empty rather than as "￥null".
			row.put("price", item.getString("price") == null ? "" : "￥" + item.getString("price"));
			mList.add(row);
		}
		if (mList.isEmpty()) {
			alertToast("暂无浏览记录");
		}
		lv.setAdapter(new ImageRowAdapter(this, mList, res.getLayoutId("collectitem"),
				new String[] { "thumb", "title", "price" },
				new int[] { res.getViewId("thumb"), res.getViewId("title"), res.getViewId("price") }));
	}
}
