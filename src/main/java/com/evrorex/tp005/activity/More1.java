/*
 * Menu screen whose handlers each open another screen and ignore the View they receive. Only
 * erweima and weixin pass extras: a title, plus, for erweima, a URL that builds a QR-code request
 * around a download address carrying HttpType.SITEID. The lifecycle hooks and onFinish add nothing
 * beyond the base class.
 */
package com.evrorex.tp005.activity;

import android.content.Intent;
import android.view.View;

import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.network.HttpType;

/**
 * 更多页面
 */
public class More1 extends BaseActivity {
	private MCResource res;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_tea_culture8"));
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void setOnClickListener() {
	}

	@Override
	protected void processLogic() {

	}

	private void refreshList() {
	}

	// 精彩活动
	public void more(View v) {
		Intent intent = new Intent();
		intent.setClass(this, More.class);
		startActivity(intent);
	}

	// 论坛
	public void luntan(View v) {
		Intent intent = new Intent();
		intent.setClass(this, LunTanActivity.class);
		startActivity(intent);
	}

	// 中心
	public void zhongxin(View v) {
		Intent intent = new Intent();
		intent.setClass(this, UserCenterActivity2.class);
		startActivity(intent);
	}

	// 优惠劵
	public void youhui(View v) {
		Intent intent = new Intent();
		intent.setClass(this, YouHuiQuanActivity.class);
		startActivity(intent);
	}

	// 二维码分享
	public void erweima(View v) {
		Intent i = new Intent();
		i.setClass(this, AboutUs2.class);
		i.putExtra("title", "二维码分享");
		// The inner download address is not encoded, so "&size=8" is read as a parameter of the
		// outer QR-code request, and only siteid belongs to the inner address.
		i.putExtra("url",
				"http://res.appvendor.example/api/qrcode.php?text=http://www.appvendor.example/downapp.php?siteid="
						+ HttpType.SITEID + "&size=8");

		startActivity(i);
	}

	// 彩信推送
	public void weixin(View v) {
		Intent intent = new Intent();
		intent.setClass(this, AboutUs3.class);
		intent.putExtra("title", "彩信推送");
		startActivity(intent);
	}

	// 留言反馈
	public void liuyan(View v) {
		Intent intent = new Intent();
		intent.setClass(this, AdviceFedback.class);
		startActivity(intent);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);

	}

	@Override
	public void goBack(View v) {
		finish();
	}

}
