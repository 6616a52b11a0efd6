package com.evrorex.tp005;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evrorex.tp005.network.HttpRequest;
import com.evrorex.tp005.network.RequestListener;

/**
 * Every screen's template: onCreate runs setContentView, initView, setOnClickListener and
 * processLogic in that order, and the screen hears its HttpFactory requests through onFinish.
 */
public abstract class BaseActivity extends Activity implements RequestListener {

	/** The last request started; each one still reports to onFinish under its own threadName. */
	protected HttpRequest request;
	/** True: a request started now shows the loading dialog while it runs. */
	public boolean is_alert_request_dialog = true;

	/**
	 * onCreate fixes the order: the layout is set before initView finds views in it, listeners go
	 * on after the views exist, and processLogic runs last so request results find views and
	 * adapters ready.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		initView();
		setOnClickListener();
		processLogic();
	}

	protected abstract void setContentView();

	protected abstract void initView();

	protected abstract void setOnClickListener();

	protected abstract void processLogic();

	/**
	 * Only failures are handled here, with a toast; subclasses call this first and then handle
	 * successful answers by threadName.
	 */
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		if (!success) {
			alertToast("网络连接失败");
		}
	}

	@Override
	public void onScokedTimeOut(boolean is_refresh) {
		alertToast("网络连接超时");
	}

	protected void alertToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void goBack(View v) {
		finish();
	}
}
