/*
 * Takes the old password and a new one typed twice, checks them locally, and sends them with the
 * stored userid. onFinish tells three results apart: success ("1"), a wrong old password ("-2")
 * and any other failure.
 */
package com.evrorex.tp005.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.network.HttpFactory;

/** Changes the logged-in member's password, given the old one. */
public class ChangePasswordActivity extends BaseActivity {

	private MCResource res;
	private EditText et_oldpswd, et_pswd, et_pswd2;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("changepassword"));
	}

	@Override
	protected void initView() {
		et_oldpswd = (EditText) findViewById(res.getViewId("et_oldpswd"));
		et_pswd = (EditText) findViewById(res.getViewId("et_pswd"));
		et_pswd2 = (EditText) findViewById(res.getViewId("et_pswd2"));
	}

	@Override
	protected void setOnClickListener() {
	}

	@Override
	protected void processLogic() {
	}

	public void submit(View v) {
		String old = et_oldpswd.getText().toString().trim();
		String password = et_pswd.getText().toString().trim();
		if (TextUtils.isEmpty(old)) {
			alertToast("请输入原密码");
		} else if (password.length() > 20 || password.length() < 5) {
			alertToast("请正确输入密码");
		} else if (!password.equals(et_pswd2.getText().toString().trim())) {
			alertToast("两次输入的密码不一致");
		} else {
			// Here the old password only has to be non-empty; the server decides whether it is
			// right.
			request = HttpFactory.changePassword(this, this, "password",
					IApplication.getInstance().getStrValue("userid"), old, password, "change");
			request.setDebug(true);
		}
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success && "change".equals(threadName)) {
			if ("1".equals(respond)) {
				alertToast("修改成功");
				finish();
			} else if ("-2".equals(respond)) {
				alertToast("原密码错误");
			} else {
				alertToast("修改失败");
			}
		}
	}
}
