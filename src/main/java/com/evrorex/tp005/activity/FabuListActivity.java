/*
 * Shows the current user's own posted items in a list and opens a detail screen for the tapped
 * one. The user id read through SPUtils in initView is sent with the "list" request in
 * processLogic. onFinish parses the JSON array reply into fbeanList, and that same list backs both
 * the adapter and the click handler.
 */
package com.evrorex.tp005.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.adapter.FabListAdapter;
import com.evrorex.tp005.bean.FabBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex.wsc.util.SPUtils;
import com.evrorex21829ys.templte.R;

import java.util.List;

public class FabuListActivity extends BaseActivity{
	private SPUtils sp;
	private LikeNeteasePull2RefreshListView lv;
	private String userid;
	private List<FabBean>fbeanList;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_fabu_list);
	}

	@Override
	protected void initView() {
		sp = new SPUtils(this);
		userid = sp.getUser_id();
		lv = (LikeNeteasePull2RefreshListView) findViewById(R.id.lv);
	}

	

	@Override
	protected void setOnClickListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			// Row positions are offset by one from fbeanList, so the first data row arrives as
			// position 1 and reads element 0.
			FabBean bean = fbeanList.get(position-1);
			Intent intent = new Intent(FabuListActivity.this, QiuGouDetailsActivity.class);
			intent.putExtra("id", bean.getItemid());
			startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic() {
		// request is the inherited request field; the "list" argument tags this call.
		request = HttpFactory.getFabuList(this,this,userid,"list");
		request.setDebug(true);		
	}
	
	 @Override
		public void onFinish(boolean success, String respond,String threadName) {
			super.onFinish(success, respond,threadName);		
			if (success) {
				fbeanList = JSON.parseArray(respond, FabBean.class);	
				// An empty reply sets no adapter, so the list keeps whatever it showed before.
				if(fbeanList!=null 
						&& fbeanList.size()>0){
				FabListAdapter fabListAdapter = new FabListAdapter(getApplicationContext(), fbeanList);
				lv.setAdapter(fabListAdapter);
				}
			}
		}
}
