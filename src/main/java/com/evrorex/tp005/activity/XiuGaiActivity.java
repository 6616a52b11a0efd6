package com.evrorex.tp005.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.network.HttpFactory;

/**
 * Edits the logged-in member's profile: company, truename, mobile, telephone, email, qq and
 * address, saved on the server and in the IApplication values of the same names that the user
 * centres read. Company, name, mobile, e-mail and QQ are required (the user centre's full member
 * view needs company, e-mail, mobile and QQ); telephone and address may stay empty.
 */
public class XiuGaiActivity extends BaseActivity {

	private static final String[] KEYS = { "company", "truename", "mobile", "telephone", "email", "qq", "address" };
	/**
	 * Parallel to KEYS: the message for an empty required field, or null where empty is allowed.
	 * Each view id is the key plus "_et".
	 */
	private static final String[] REQUIRED = { "请输入单位名称", "请输入姓名", "请输入手机号", null, "请输入邮箱", "请输入QQ", null };
	private MCResource res;
	private EditText[] fields = new EditText[KEYS.length];
	private String[] values = new String[KEYS.length];

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("xiugaiziliao"));
	}

	@Override
	protected void initView() {
		for (int i = 0; i < KEYS.length; i++) {
			fields[i] = (EditText) findViewById(res.getViewId(KEYS[i] + "_et"));
			fields[i].setText(IApplication.getInstance().getStrValue(KEYS[i]));
		}
	}

	@Override
	protected void setOnClickListener() {
	}

	@Override
	protected void processLogic() {
	}

	public void save(View v) {
		for (int i = 0; i < KEYS.length; i++) {
			// Stops at the first empty required field in KEYS order. Values read so far stay in
			// the array but are not sent.
			values[i] = fields[i].getText().toString().trim();
			if (REQUIRED[i] != null && TextUtils.isEmpty(values[i])) {
				alertToast(REQUIRED[i]);
				return;
			}
		}
		request = HttpFactory.xiuGai(this, this, "profile", IApplication.getInstance().getStrValue("userid"),
				values[0], values[1], values[2], values[3], values[4], values[5], values[6], "save");
		request.setDebug(true);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success && "save".equals(threadName)) {
			if ("1".equals(respond)) {
				// The local values are written only after the server answers "1", so a failed save
				// leaves them unchanged. values holds the text of the last save.
				for (int i = 0; i < KEYS.length; i++) {
					IApplication.getInstance().saveValue(KEYS[i], values[i]);
				}
				alertToast("保存成功");
				finish();
			} else {
				alertToast("保存失败");
			}
		}
	}
}
