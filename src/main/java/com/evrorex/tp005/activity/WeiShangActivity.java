package com.evrorex.tp005.activity;

import android.widget.TextView;

import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;

/**
 * The micro-shop page's member line: who is logged in. change() brings a showing page up to date
 * after the login changed (UserCenterActivity1 calls it on logout).
 */
public class WeiShangActivity extends BaseActivity {

	/**
	 * The last page whose views were built and that has not been destroyed. change() updates only
	 * this page.
	 */
	private static WeiShangActivity showing;
	private MCResource res;
	private TextView user_tv;

	public static void change() {
		if (showing != null) {
			showing.showUser();
		}
	}

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_weishang"));
	}

	@Override
	protected void initView() {
		user_tv = (TextView) findViewById(res.getViewId("user_tv"));
		// Set before showUser, so that any change() from now on reaches this page.
		showing = this;
		showUser();
	}

	@Override
	protected void setOnClickListener() {
	}

	@Override
	protected void processLogic() {
	}

	private void showUser() {
		if (IApplication.getInstance().getBooleanValue("isLogion")) {
			user_tv.setText("当前用户：" + IApplication.getInstance().getStrValue("username"));
		} else {
			user_tv.setText("尚未登录");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the reference only if it still points here, since a newer page may already have
		// replaced it.
		if (showing == this) {
			showing = null;
		}
	}
}
