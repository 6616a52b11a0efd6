package com.evrorex.tp005.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.network.HttpType;
import com.evrorex21829ys.templte.R;

/**
 * Recommends the app by message: shows the title it is given and the text with this site's
 * download link, and opens the messaging app with that text.
 */
public class AboutUs3 extends BaseActivity {

	private MCResource res;
	private TextView mAbout;
	private TextView tv;
	private TextView content_tv;
	private String text;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_aboutus3"));
	}

	@Override
	protected void initView() {
		mAbout = (TextView) findViewById(res.getViewId("tv_aboutus"));
		tv = (TextView) findViewById(res.getViewId("tv"));
		content_tv = (TextView) findViewById(res.getViewId("content_tv"));
		// The caller passes the title as the "title" extra; setText(null) leaves the label empty.
		mAbout.setText(getIntent().getStringExtra("title"));
		tv.setText(getString(R.string.app_name));
		// Kept in a field so that send puts the same text in the message as the screen shows.
		text = "推荐你使用" + getString(R.string.app_name) + "，下载地址：http://www.appsite.example/downapp.php?siteid="
				+ HttpType.SITEID;
		content_tv.setText(text);
	}

	@Override
	protected void setOnClickListener() {
	}

	@Override
	protected void processLogic() {
	}

	/** Opens the messaging app with the recommendation filled in. */
	public void send(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType("vnd.android-dir/mms-sms");
		// sms_body fills in the message text.
		intent.putExtra("sms_body", text);
		startActivity(intent);
	}
}
