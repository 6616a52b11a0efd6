/*
 * Validates the user name, the mobile and a new password typed twice, then sends them to the
 * server's find_password call with the tag "find". onFinish acts only on a successful reply
 * carrying that tag: the reply "1" closes the screen, and any other reply reports that the name
 * and mobile do not match.
 */
package com.evrorex.tp005.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.network.HttpFactory;

/** Resets the password of the member whose user name and mobile are given. */
public class ForgetpasswordActivity extends BaseActivity {

	private MCResource res;
	private EditText et_username, et_mobile, et_pswd, et_pswd2;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("forgetpassword"));
	}

	@Override
	protected void initView() {
		et_username = (EditText) findViewById(res.getViewId("et_username"));
		et_mobile = (EditText) findViewById(res.getViewId("et_mobile"));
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
	 * Checks run in this order and stop at the first failure: user name, then mobile, then a
	 * trimmed password length of 5 to 20 ("abcd" or 21 characters are refused), then equality with
	 * the trimmed confirmation field.
	 */
	public void submit(View v) {
		String username = et_username.getText().toString().trim();
		String mobile = et_mobile.getText().toString().trim();
		String password = et_pswd.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			alertToast("请输入账号");
		} else if (TextUtils.isEmpty(mobile)) {
			alertToast("请输入手机号");
		} else if (password.length() > 20 || password.length() < 5) {
			alertToast("请正确输入密码");
		} else if (!password.equals(et_pswd2.getText().toString().trim())) {
			alertToast("两次输入的密码不一致");
		} else {
			request = HttpFactory.findPassword(this, this, "find_password", username, mobile, password, "find");
			request.setDebug(true);
		}
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success && "find".equals(threadName)) {
			if ("1".equals(respond)) {
				alertToast("密码已重置，请登录");
				finish();
			} else {
				alertToast("账号与手机号不匹配");
			}
		}
	}
}
