/*
 * Prefills the field with the stored name and sends a non-empty trimmed name with the stored
 * userid. The reply decides what happens next: "1" stores the name and closes, "-1" means the name
 * is already taken, and anything else is a general failure.
 */
package com.evrorex.tp005.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.wsc.util.SPUtils;

/**
 * Changes the logged-in member's user name on the server and in the stored values: "username" of
 * IApplication (the user centre shows it) and SPUtils' username.
 */
public class ChangeUserNameActivity extends BaseActivity {

	private MCResource res;
	private EditText et_username;
	private String username;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("changeusername"));
	}

	@Override
	protected void initView() {
		et_username = (EditText) findViewById(res.getViewId("et_username"));
		et_username.setText(IApplication.getInstance().getStrValue("username"));
	}

	@Override
	protected void setOnClickListener() {
	}

	@Override
	protected void processLogic() {
	}

	public void submit(View v) {
		// Held in a field so onFinish stores the same trimmed name the server accepted, not
		// whatever the field holds by then.
		username = et_username.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			alertToast("请输入账号");
		} else {
			request = HttpFactory.changeUserName(this, this, "username",
					IApplication.getInstance().getStrValue("userid"), username, "change");
			request.setDebug(true);
		}
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success && "change".equals(threadName)) {
			if ("1".equals(respond)) {
				// Both stores are written before the screen closes, so a screen that reads either
				// one sees the new name.
				IApplication.getInstance().saveValue("username", username);
				new SPUtils(this).setUsername(username);
				alertToast("修改成功");
				finish();
			} else if ("-1".equals(respond)) {
				alertToast("该账号已被注册");
			} else {
				alertToast("修改失败");
			}
		}
	}
}
