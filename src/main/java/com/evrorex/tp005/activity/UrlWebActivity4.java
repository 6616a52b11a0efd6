/*
 * Shows a web page in a WebView, with the address passed in by the calling screen as the "id"
 * extra. setContentView loads the shared activity_aboutus layout. initView finds the views and
 * reads the address. processLogic then loads the page and sets up the WebView, so it depends on
 * initView having run first. Link clicks stay inside the WebView, and the back key steps back
 * through page history before it closes the screen.
 */
package com.evrorex.tp005.activity;

import android.os.Bundle;
import android.text.TextUtils;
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

public class UrlWebActivity4 extends BaseActivity {

    private TextView mAbout;
    private WebView webview;
    private ImageView mLogo;
    private String url;
    private AboutUsBean mBean;
    private DisplayImageOptions options;
    private Bundle bun;
    private String siteid;
    private String site;
    private MCResource res;
    private RelativeLayout rel;
    private Button webBack;

    protected void setContentView() {
        // res is assigned here and used by initView for every view lookup, so this step must come
        // first.
        res = MCResource.getInstance(this);
        setContentView(res.getLayoutId("activity_aboutus"));
    }

    protected void initView() {
        rel = (RelativeLayout) findViewById(res.getViewId("rel"));
        webBack = (Button) findViewById(res.getViewId("webBack"));
        webBack.setVisibility(View.GONE);
        mAbout = (TextView) findViewById(res.getViewId("tv_aboutus"));
        mAbout.setText("");
        webview = (WebView) findViewById(res.getViewId("webview"));
        // The extras can be null when the caller passes none. In that case url stays null and no
        // page is loaded.
        bun = getIntent().getExtras();
        if (bun != null) {
            url = bun.getString("id");
        }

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
        // With a null or empty url nothing loads, but the client and settings below are still
        // applied to the blank WebView.
        if (!TextUtils.isEmpty(url)) {
            // Characters above 255 in the passed address are percent-encoded as UTF-8 before
            // loading.
            webview.loadUrl(Utf8URLencode(url));
        }
        // Link clicks are kept inside this view, so each page joins the history used by onKeyDown.
        webview.setWebViewClient(new HelloWebViewClient());
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);

    }

    @Override
    public void goBack(View v) {
        // Closes the screen at once, skipping any page history.
        finish();
    }

    // 设置回退
    // 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only while the WebView has history. Otherwise super handles it.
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
        // Copies characters 0 to 255 unchanged and replaces each other character with its UTF-8
        // bytes, written as '%' plus two uppercase hex digits per byte.
        String output = "";
        int len = text.length();
        for (int i = 0; i < len; i++) {
            char c = text.charAt(i);
            if (c >= 0 && c <= 255) {
                output += c;
            } else {
                byte b[] = new byte[0];
                try {
                    b = Character.toString(c).getBytes("UTF-8");
                } catch (Exception ex) {
                }
                for (int j = 0; j < b.length; j++) {
                    // A failed getBytes leaves b empty, so that character is dropped from the
                    // output.
                    int k = b[j];
                    // Turns a signed byte into 0..255.
                    if (k < 0)
                        k += 256;
                    // Example: 'é' (233) is copied as is, while '€' (U+20AC) becomes %E2%82%AC.
                    output += "%" + Integer.toHexString(k).toUpperCase();
                }
            }
        }
        return output;
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells WebView the load was handled here.
            view.loadUrl(url);
            return true;
        }
    }

}
