/*
 * Shows a store-navigation web page. It reads the add, adds and end extras from the launching
 * intent, puts them into a query URL with type=2, percent-encodes characters above 255 as UTF-8,
 * and loads the result in a WebView. Link clicks stay inside the WebView, and the back key steps
 * back through the WebView's history before falling through to the superclass.
 */
package com.evrorex.tp005.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;

@SuppressLint("SetJavaScriptEnabled")
public class DaoHangActivity extends BaseActivity {

	private MCResource res;
	private RelativeLayout rel;
	private Button webBack;
	private TextView mAbout;
	private WebView webview;
	private Bundle bun;
	/**
	 * These stay null when the intent has no extras, and string concatenation then puts the text
	 * "null" into the URL for each one.
	 */
	private String add = null;
	private String adds = null;
	private String end = null;

	private String url = null;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_aboutus"));
	}

	@SuppressLint({ "NewApi", "InlinedApi" })
	@Override
	protected void initView() {

		rel = (RelativeLayout) findViewById(res.getViewId("rel"));
		webBack = (Button) findViewById(res.getViewId("webBack"));
		webBack.setVisibility(View.GONE);
		mAbout = (TextView) findViewById(res.getViewId("tv_aboutus"));
		mAbout.setText("店铺导航");
		webview = (WebView) findViewById(res.getViewId("webview"));
		bun = getIntent().getExtras();
		if (bun != null) {
			add = bun.getString("add");
			adds = bun.getString("adds");
			end = bun.getString("end");
		}
		// For example, add="A", adds="B" and end="C" give "...?add=A&adds=B&end=C&type=2". The
		// values go in as they are, and only Utf8URLencode changes them, and only for characters
		// above 255.
		url = "http://www.mall-guide.example/zsearch/baidu_api.php?add=" + add
				+ "&adds=" + adds + "&end=" + end + "&type=2";

		System.out.println(url);
		webview.loadUrl(Utf8URLencode(url));

		// 设置WebView属性，能够执行Javascript脚本
		webview.setWebViewClient(new HelloWebViewClient());
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		/**
		 * 支持也携html5的localStorage和sessionStorage
		 */
		webSettings.setDomStorageEnabled(true);

	}

	/**
	 * Loading the URL in the same view and returning true keeps every clicked link inside this
	 * WebView instead of handing it to another app.
	 */
	private class HelloWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	protected void setOnClickListener() {
		webBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the first page there is no history, so the click does nothing.
				if (webview.canGoBack()) {
					webview.goBack();// 返回前一个页面
				}

			}
		});
	}

	@Override
	protected void processLogic() {

	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);

	}

	/**
	 * The title-bar back action closes the activity directly, unlike the back key, which first
	 * walks the WebView history.
	 */
	@Override
	public void goBack(View v) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the WebView has history. On its first page the key goes to
		// the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public String Utf8URLencode(String text) {
		// Characters 0–255 are copied unchanged, including spaces, '&' and '='. Every other char
		// becomes its UTF-8 bytes as uppercase %XX.
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);

			if (c >= 0 && c <= 255) {
				result.append(c);
			} else {
				// Starts empty so that if encoding throws, nothing is appended for this character
				// and the loop carries on.
				byte[] b = new byte[0];
				try {
					b = Character.toString(c).getBytes("UTF-8");
				} catch (Exception ex) {
				}
				for (int j = 0; j < b.length; j++) {
					int k = b[j];

					// Java bytes are signed, so negative ones are shifted into 0–255.
					if (k < 0)
						k += 256;
					// For example, '店' (U+5E97) encodes to bytes E5 BA 97 and is written as
					// "%E5%BA%97".
					result.append("%" + Integer.toHexString(k).toUpperCase());
				}
			}
		}
		return result.toString();
	}
}
