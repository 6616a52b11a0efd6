/*
 * Shows title in the header and loads url in a web view with JavaScript and DOM storage enabled.
 * Both the header button and the Back key step back through the page history.
 */
package com.evrorex.tp005.activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;

/** The portal's website in a web view; its address is fixed, as UrlWebActivity2's is. */
public class UrlWebActivity extends BaseActivity {

	private MCResource res;
	/** The page and the title; UrlWebActivity3 sets its own. */
	protected String url = "http://www.appsite.example/mobile/";
	protected String title = "手机网站";
	private TextView mAbout;
	private WebView webview;
	private Button webBack;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_aboutus"));
	}

	@Override
	protected void initView() {
		mAbout = (TextView) findViewById(res.getViewId("tv_aboutus"));
		mAbout.setText(title);
		webBack = (Button) findViewById(res.getViewId("webBack"));
		webview = (WebView) findViewById(res.getViewId("webview"));
		// With a WebViewClient set, links open inside this view instead of being handed to another
		// app.
		webview.setWebViewClient(new WebViewClient());
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.loadUrl(url);
	}

	@Override
	protected void setOnClickListener() {
		webBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webview.canGoBack()) {
					webview.goBack();
				}
			}
		});
	}

	@Override
	protected void processLogic() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves the screen only when the web view has no earlier page; otherwise it goes
		// back one page and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
