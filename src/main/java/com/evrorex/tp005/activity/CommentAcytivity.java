/*
 * Lists the replies attached to one goodsid and lets a logged-in member add one. liebiao asks for
 * the list under "list" and fasong posts under "fabu"; both answers come back to onFinish. For
 * "list" it refills the rows; after an accepted post it clears the input and calls liebiao again
 * so the new comment shows. Each reply becomes a row of username, content and a time formatted by
 * ToolUtils.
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
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.bean.LunTanBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ToolUtils;

/**
 * The comments of one item (its id comes as goodsid): lists them and lets a logged-in user post
 * one, through the reply calls of the forum.
 */
public class CommentAcytivity extends BaseActivity {

	private MCResource res;
	private String goodsid;
	private ListView lv;
	private EditText pinlun_et;
	private List<Map<String, String>> mList = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_comment"));
		// Read before processLogic runs, because the first list request uses it; it is null if the
		// extra is missing.
		goodsid = getIntent().getStringExtra("goodsid");
	}

	@Override
	protected void initView() {
		lv = (ListView) findViewById(res.getViewId("lv"));
		pinlun_et = (EditText) findViewById(res.getViewId("pinlun_et"));
		adapter = new SimpleAdapter(this, mList, res.getLayoutId("item_comment"),
				new String[] { "username", "content", "addtime" },
				new int[] { res.getViewId("username"), res.getViewId("content"), res.getViewId("addtime") });
		lv.setAdapter(adapter);
	}

	@Override
	protected void setOnClickListener() {
	}

	@Override
	protected void processLogic() {
		liebiao();
	}

	public void liebiao() {
		request = HttpFactory.getHuiFuList(this, this, "post_reply", goodsid, "list");
		request.setDebug(true);
	}

	public void fasong(View v) {
		// Login is judged only by the stored boolean "isLogion", which is false when never stored.
		if (!IApplication.getInstance().getBooleanValue("isLogion")) {
			alertToast("尚未登录,请先登录");
			return;
		}
		String contents = pinlun_et.getText().toString().trim();
		if (TextUtils.isEmpty(contents)) {
			alertToast("请输入评论内容");
			return;
		}
		request = HttpFactory.getFaBuHuiFu(this, this, "add_post_reply", contents, goodsid, "",
				IApplication.getInstance().getStrValue("userid"), "fabu");
		request.setDebug(true);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		// The base class has already reported the failure, so nothing else is done.
		if (!success) {
			return;
		}
		if ("list".equals(threadName)) {
			// Cleared before the length check, so a short reply empties the list instead of
			// keeping old rows.
			mList.clear();
			// As in the forum, bodies of six characters or fewer mean no comments.
			if (respond.length() > 6) {
				for (LunTanBean bean : JSON.parseArray(respond, LunTanBean.class)) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("username", bean.getUsername());
					row.put("content", bean.getContent());
					row.put("addtime", ToolUtils.formatTime(bean.getAddtime(), "yyyy-MM-dd HH:mm"));
					mList.add(row);
				}
			}
			adapter.notifyDataSetChanged();
		} else if ("fabu".equals(threadName)) {
			// Only a body of exactly "1" counts as posted; on failure the text stays in the box so
			// it can be sent again.
			if ("1".equals(respond)) {
				alertToast("评论成功");
				pinlun_et.getText().clear();
				// Fetches the whole list again instead of adding the row locally, so the server's
				// time and order are shown.
				liebiao();
			} else {
				alertToast("评论失败");
			}
		}
	}
}
