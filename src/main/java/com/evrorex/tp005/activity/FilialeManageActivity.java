package com.evrorex.tp005.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The branch shops, page by page, of one region when it is given (areaid, areaname) or of all;
 * tapping a shop dials its telephone.
 */
public class FilialeManageActivity extends BaseActivity {

	private MCResource res;
	private TextView title_tv;
	private LikeNeteasePull2RefreshListView lv;
	private String areaid;
	private String areaname;
	private int page = 0;
	private List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapter;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_filiale_manage"));
		areaid = getIntent().getStringExtra("areaid");
		areaname = getIntent().getStringExtra("areaname");
	}

	@Override
	protected void initView() {
		title_tv = (TextView) findViewById(res.getViewId("title_tv"));
		title_tv.setText(TextUtils.isEmpty(areaname) ? "分店管理" : "分店管理 - " + areaname);
		lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("lv"));
		adapter = new SimpleAdapter(this, mList, res.getLayoutId("item_filiale_manage"),
				new String[] { "company", "areaname", "telephone" },
				new int[] { res.getViewId("company_tv"), res.getViewId("area_tv"), res.getViewId("filiale_tel") });
		lv.setAdapter(adapter);
	}

	@Override
	protected void setOnClickListener() {
		lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page = 0;
				refreshList("list");
			}
		});
		lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				page++;
				refreshList("more");
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the pull header.
				dial(String.valueOf(mList.get(position - 1).get("telephone")));
			}
		});
	}

	@Override
	protected void processLogic() {
		refreshList("list");
	}

	private void refreshList(String threadName) {
		request = HttpFactory.getDianPuList1(this, this, "shangpu", "" + page, areaid == null ? "" : areaid, "",
				threadName);
		request.setDebug(true);
	}

	private void dial(String telephone) {
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone)));
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (!success) {
			return;
		}
		if ("list".equals(threadName)) {
			mList.clear();
		}
		JSONArray rows = respond.length() > 6 ? JSON.parseArray(respond) : new JSONArray();
		for (int i = 0; i < rows.size(); i++) {
			mList.add(rows.getJSONObject(i));
		}
		if ("more".equals(threadName) && rows.isEmpty()) {
			alertToast("没有更多数据");
		}
		lv.setCanLoadMore(rows.size() > 9);
		lv.onRefreshComplete();
		lv.onLoadMoreComplete();
		adapter.notifyDataSetChanged();
	}
}
