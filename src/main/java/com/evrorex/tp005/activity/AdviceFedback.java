/*
 * Checks a feedback text and posts it through HttpFactory.feedback. The reply comes back to
 * onFinish under the thread name "feedback", where a body of exactly "1" counts as accepted and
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

/** Sends a feedback text, with the stored userid when someone is logged in. */
public class AdviceFedback extends BaseActivity {

	private MCResource res;
	private EditText content_et;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_advicefedback"));
	}

	@Override
	protected void initView() {
		content_et = (EditText) findViewById(res.getViewId("content_et"));
	}

	@Override
	protected void setOnClickListener() {
	}

	@Override
	protected void processLogic() {
	}

	public void submit(View v) {
		String content = content_et.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			alertToast("请输入反馈内容");
			return;
		}
		// getStrValue gives null when no userid is stored, and that value goes to the request
		// unchanged.
		request = HttpFactory.feedback(this, this, "feedback", IApplication.getInstance().getStrValue("userid"),
				content, "feedback");
		request.setDebug(true);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		// The base class shows the network-failure toast. This override then handles only
		// successful replies tagged "feedback" and ignores replies under other names.
		super.onFinish(success, respond, threadName);
		if (success && "feedback".equals(threadName)) {
			if ("1".equals(respond)) {
				alertToast("提交成功，感谢您的反馈");
				finish();
			} else {
				alertToast("提交失败");
			}
		}
	}
}
