/*
 * Loads the region list from the server once the screen is built, shows each region's name in a
 * plain list, and opens FilialeManageActivity with the tapped region's id and name. Two lists move
 * together: mList keeps the parsed beans and names holds the strings the adapter shows. Both are
 * filled in the same order, so a row position indexes both.
 */
package com.evrorex.tp005.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.bean.ClassBean;
import com.evrorex.tp005.network.HttpFactory;

import java.util.ArrayList;
import java.util.List;

/** The regions; tapping one lists the shops of that region. */
public class AreaListActivity extends BaseActivity {

	private MCResource res;
	private ListView lv;
	private List<ClassBean> mList = new ArrayList<ClassBean>();
	private List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_arealist2"));
	}

	@Override
	protected void initView() {
		lv = (ListView) findViewById(res.getViewId("lv"));
		// The adapter wraps names itself, so that list is cleared and refilled in place, never
		// replaced.
		adapter = new ArrayAdapter<String>(this, res.getLayoutId("item_citylist"), res.getViewId("city_tv"), names);
		lv.setAdapter(adapter);
	}

	@Override
	protected void setOnClickListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Depends on names having been built from this same mList, so the position
				// matches.
				ClassBean bean = mList.get(position);
				Intent intent = new Intent(AreaListActivity.this, FilialeManageActivity.class);
				intent.putExtra("areaid", bean.getAreaid());
				intent.putExtra("areaname", bean.getAreaname());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic() {
		request = HttpFactory.getDiqu(this, this, "area", "diqu");
		request.setDebug(true);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		// Replies of six characters or fewer are skipped and leave the rows already shown; e.g. a
		// body "[]" (length 2) changes nothing.
		if (success && "diqu".equals(threadName) && respond.length() > 6) {
			// mList may be replaced by a new list because only the click handler reads it; names
			// must stay the same object because the adapter holds it.
			mList = JSON.parseArray(respond, ClassBean.class);
			names.clear();
			for (ClassBean bean : mList) {
				names.add(bean.getAreaname());
			}
			adapter.notifyDataSetChanged();
		}
	}
}
