/*
 * Shows one fixed web page in a WebView under a fixed title, using the shared activity_aboutus
 * layout. setContentView loads the layout and sets the address. initView then finds the views
 * through the MCResource set there, encodes the address and starts loading it. HelloWebViewClient
 * keeps link clicks inside the same WebView, so the back key can step through page history before
 * it leaves the screen.
 */
package com.evrorex.tp005.activity;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.bean.AboutUsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class UrlWebActivity2 extends BaseActivity {

    private TextView mAbout;
    private WebView webview;
    private ImageView mLogo;
    private String url;
    private AboutUsBean mBean;
    private DisplayImageOptions options;

    private String siteid;
    private String site;
    private MCResource res;
    private RelativeLayout rel;
    private Button webBack;

    protected void setContentView() {
        // res is kept in a field because initView finds each view through it, so setContentView
        // must run before initView.
        res = MCResource.getInstance(this);
        setContentView(res.getLayoutId("activity_aboutus"));
        // Fixed page for this screen.
        url = "http://m.kuaidi100.com/uc/index.html";
        Log.d("URL", url);
    }

    protected void initView() {
        rel = (RelativeLayout) findViewById(res.getViewId("rel"));
        webBack = (Button) findViewById(res.getViewId("webBack"));
        webBack.setVisibility(View.GONE);
        mAbout = (TextView) findViewById(res.getViewId("tv_aboutus"));
        mAbout.setText("快递查询");
        webview = (WebView) findViewById(res.getViewId("webview"));

        // The address goes through Utf8URLencode, so any character above 255 reaches WebView as
        // percent-encoded UTF-8 bytes.
        webview.loadUrl(Utf8URLencode(url));
        webview.setWebViewClient(new HelloWebViewClient());
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }

    protected void setOnClickListener() {
        webBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (webview.canGoBack()) {
                    webview.goBack(); // goBack()表示返回WebView的上一页面

                }
            }
        });

    }

    protected void processLogic() {
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);

    }

    @Override
    public void goBack(View v) {
        // Closes the screen at once, unlike the back key, which first steps back through page
        // history.
        finish();
    }

    // 设置回退
    // 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the screen stays open while the WebView has pages to
        // go back to; once it has none, super handles the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * 编码
     */
    public String Utf8URLencode(String text) {
        // Builds the result one character at a time: characters 0 to 255 are copied as they are,
        // and every other character is replaced by its UTF-8 bytes, each written as '%' plus
        // uppercase hex.
        String output = "";
        int len = text.length();
        for (int i = 0; i < len; i++) {
            char c = text.charAt(i);
            // ASCII characters fall in this range, so reserved characters such as '?', '&' and
            // space are never escaped here.
            if (c >= 0 && c <= 255) {
                output += c;
            } else {
                // If getBytes throws, the char is dropped from the output.
                byte b[] = new byte[0];
                try {
                    b = Character.toString(c).getBytes("UTF-8");
                } catch (Exception ex) {
                }
                for (int j = 0; j < b.length; j++) {
                    int k = b[j];
                    // Java bytes are signed; this brings k into 0..255.
                    if (k < 0)
                        k += 256;
                    // Example: '€' (U+20AC) gives the bytes -30, -126 and -84, which become 226,
                    // 130 and 172 and are written as %E2%82%AC.
                    output += "%" + Integer.toHexString(k).toUpperCase();
                }
            }
        }
        return output;
    }

    /**
     * Loads every clicked link in this same WebView and returns true, so the link does not go to
     * another app and each page joins the history that onKeyDown walks.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

}
