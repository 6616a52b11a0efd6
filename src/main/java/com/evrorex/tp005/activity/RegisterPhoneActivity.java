/*
 * Checks the mobile, the user name and a password typed twice, then sends name, password and
 * mobile to the server's register call with the tag "register". onFinish acts only on a successful
 * reply carrying that tag: "1" closes the screen so the member can log in, "-1" means the name is
 * already taken, and any other reply is a general failure.
 */
package com.evrorex.tp005.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.network.HttpFactory;

/**
 * Registers a new member by mobile, user name and password; the member then logs in with that name
 * and password. The password takes the 5 to 20 characters that the login accepts.
 */
public class RegisterPhoneActivity extends BaseActivity {

	private MCResource res;
	private EditText et_mobile, et_username, et_pswd, et_pswd2;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("registerphone"));
	}

	@Override
	protected void initView() {
		et_mobile = (EditText) findViewById(res.getViewId("et_mobile"));
		et_username = (EditText) findViewById(res.getViewId("et_username"));
		et_pswd = (EditText) findViewById(res.getViewId("et_pswd"));
		et_pswd2 = (EditText) findViewById(res.getViewId("et_pswd2"));
	}

	@Override
	protected void setOnClickListener() {
	}

	@Override
	protected void processLogic() {
	}

	/**
	 * Stops at the first failing check, in the order mobile, user name, trimmed password length of
	 * 5 to 20 ("1234" is refused), then equality with the confirmation field.
	 */
	public void register(View v) {
		String mobile = et_mobile.getText().toString().trim();
		String username = et_username.getText().toString().trim();
		String password = et_pswd.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			alertToast("请输入手机号");
		} else if (TextUtils.isEmpty(username)) {
			alertToast("请输入账号");
		} else if (password.length() > 20 || password.length() < 5) {
			alertToast("请正确输入密码");
		} else if (!password.equals(et_pswd2.getText().toString().trim())) {
			alertToast("两次输入的密码不一致");
		} else {
			request = HttpFactory.register(this, this, "register", username, password, mobile, "register");
			request.setDebug(true);
		}
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success && "register".equals(threadName)) {
			if ("1".equals(respond)) {
				alertToast("注册成功，请登录");
				finish();
			} else if ("-1".equals(respond)) {
				alertToast("该账号已被注册");
			} else {
				alertToast("注册失败");
			}
		}
	}
}
