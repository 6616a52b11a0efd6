/*
 * Edits the member's e-mail. The field starts with the stored value, and submit does a light check
 * and sends the address with the stored userid. A reply of "1" saves the new address locally and
 * closes the screen.
 */
package com.evrorex.tp005.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.network.HttpFactory;

/** Changes the logged-in member's e-mail on the server and in the stored value "email". */
public class ChangeEmailActivity extends BaseActivity {

	private MCResource res;
	private EditText et_email;
	private String email;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("changeemail"));
	}

	@Override
	protected void initView() {
		et_email = (EditText) findViewById(res.getViewId("et_email"));
		et_email.setText(IApplication.getInstance().getStrValue("email"));
	}

	@Override
	protected void setOnClickListener() {
	}

	@Override
	protected void processLogic() {
	}

	public void submit(View v) {
		// Kept in a field because onFinish saves this exact value once the server accepts it.
		email = et_email.getText().toString().trim();
		if (TextUtils.isEmpty(email)) {
			alertToast("请输入邮箱");
		} else if (!email.contains("@")) {
			alertToast("请正确输入邮箱");
		} else {
			request = HttpFactory.changeEmail(this, this, "email", IApplication.getInstance().getStrValue("userid"),
					email, "change");
			request.setDebug(true);
		}
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success && "change".equals(threadName)) {
			// Any reply other than "1", an empty body included, counts as failure and leaves the
			// stored e-mail unchanged.
			if ("1".equals(respond)) {
				IApplication.getInstance().saveValue("email", email);
				alertToast("修改成功");
				finish();
			} else {
				alertToast("修改失败");
			}
		}
	}
}
