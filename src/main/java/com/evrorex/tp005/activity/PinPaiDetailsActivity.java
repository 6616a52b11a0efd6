/*
 * Shows one item's detail screen, fetched by the id passed in the launching intent. initView reads
 * that id into itemid and binds the views, and processLogic must then send the request tagged
 * "detail". onFinish parses the reply into cBean, and setdata fills the text fields, header image
 * and HTML WebView from it. cBean is shared with comment and share, so both only have item data to
 * work with once a reply has been parsed.
 */
package com.evrorex.tp005.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.netease.microblog.NetEaseMicroBlog;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.sohu.microblog.SohuMicroBlog;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.yixin.friends.Yixin;
import cn.sharesdk.yixin.moments.YixinMoments;
import cn.sharesdk.youdao.YouDao;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.Constant;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.ShareContentCustomize;
import com.evrorex.tp005.adapter.ListViewAdapter3;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.bean.ShopBean;
import com.evrorex.tp005.bean.ShopDetailBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex.tp005.view.AlwaysMarqueeTextView;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class PinPaiDetailsActivity extends BaseActivity {
    private AlwaysMarqueeTextView tv_title;
    private ShopBean bean;
    private Bundle bun;
    private ShopDetailBean cBean;
    private CommonListBean cBean1;
    private ImageLoader imageLoader;
    private TextView name_tv, time_tv, edittime_tv, didian_tv, content_tv, gongsi_tv;
    private ImageView imgv;
    private LinearLayout imgv_lin;
    private WebView webview;
    private MCResource res;
    /**
     * itemid stays empty when the intent carries no extras, so the request is then sent with an
     * empty id.
     */
    private String itemid = "",
            logo = "", url, imgss;
    private String page = "1", pagesize = "50";
    private DisplayImageOptions options;
    private int screenWidth, screenHeigh;
    private String img;
    private ListViewAdapter3 mListViewAdapter;
    private List<CommonListBean> mList = new ArrayList<CommonListBean>();

    @Override
    protected void setContentView() {
        // res looks up layout, view and drawable ids by name at runtime, and initView depends on
        // it being set here first.
        res = MCResource.getInstance(this);
        setContentView(res.getLayoutId("activity_pinpai_details"));
    }

    @Override
    protected void initView() {
        tv_title = (AlwaysMarqueeTextView) findViewById(R.id.tv_title);
        name_tv = (TextView) findViewById(res.getViewId("name_tv"));//名称
        imgv = (ImageView) findViewById(res.getViewId("imgv"));//图
        time_tv = (TextView) findViewById(res.getViewId("time_tv"));//发布时间
        edittime_tv = (TextView) findViewById(res.getViewId("edittime_tv"));//更新时间
        didian_tv = (TextView) findViewById(res.getViewId("didian_tv"));//地址

        webview = (WebView) findViewById(res.getViewId("webview"));//简介
        content_tv = (TextView) findViewById(res.getViewId("content_tv"));//简介

        imgv_lin = (LinearLayout) findViewById(res.getViewId("imgv_lin"));//最上部的图
        gongsi_tv = (TextView) findViewById(res.getViewId("gongsi_tv"));//公司

        // Initialises the global ImageLoader singleton with a default configuration before any
        // displayImage call in setdata.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        // Images are scaled to the exact view size, cached in memory and on disk, and faded in
        // over 300 ms.
        options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true).cacheOnDisc(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        bun = getIntent().getExtras();

        if (bun != null) {
            itemid = bun.getString("id");
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        Log.d("屏幕宽", screenWidth + "");

        screenHeigh = dm.heightPixels;
        Log.d("屏幕高", screenHeigh + "");


        getWindow().getAttributes();


        // The header container is made half as tall as the screen is wide, e.g. 1080 px wide gives
        // a 540 px tall header, a 2:1 box.
        ViewGroup.LayoutParams layoutParams = imgv_lin.getLayoutParams();
        layoutParams.height = screenWidth / 2;
        imgv_lin.setLayoutParams(layoutParams);

    }

    @Override
    protected void setOnClickListener() {

    }

    @Override
    protected void processLogic() {
        // The "detail" tag is what onFinish matches as threadName to recognise this reply.
        request = HttpFactory.getPPDetails(this, this, "brandxq", itemid, "detail");
        request.setDebug(true);

        if (bean != null) {
            if (IApplication.getInstance().getBooleanValue("isLogion")) {

            }
        }
    }

    /**
     * goback
     *
     * @param v
     */
    @Override
    public void goBack(View v) {
        finish();
    }

    /**
     * comment
     *
     * @param v
     */
    public void comment(View v) {
        // Until the detail reply has been parsed, tapping comment does nothing.
        if (cBean == null) {
            return;
        }
        Intent intent = new Intent(this, CommentAcytivity.class);
        // The detail's own id, not itemid, is passed on under the key "goodsid".
        intent.putExtra("goodsid", cBean.getId());
        startActivity(intent);
    }

    /**
     * share
     *
     * @param v
     */
    public void share(View v) {
        // Called from the view, it uses silent mode with no fixed platform.
        share(true, null);
    }

    private void share(boolean silent, String platform) {
        OnekeyShare oks = new OnekeyShare();

        // Title, text and image are only filled once cBean exists, so an early tap opens sharing
        // with no item content.
        if (cBean != null) {
            oks.setNotification(res.getDrawableId("ic_launcher"), Constant.appName);
            oks.setTitle(Constant.appName);
            oks.setText(cBean.getTitle() + "http://www.shop.example" + "  --- 来自: " + Constant.appName);
            oks.setImageUrl(imgss);
        }

        oks.setSilent(true);
//         定制平台设置
        oks.setShareContentCustomizeCallback(new ShareContentCustomize());
        // The silent argument passed in sets the mode used by show.
        oks.setSilent(silent);
        if (platform != null) {
            oks.setPlatform(platform);
        }

        // These platforms are removed from the share list shown to the user.
        oks.addHiddenPlatform(SinaWeibo.NAME);
        oks.addHiddenPlatform(SohuMicroBlog.NAME);
        oks.addHiddenPlatform(TencentWeibo.NAME);
        oks.addHiddenPlatform(WechatFavorite.NAME);
        oks.addHiddenPlatform(YouDao.NAME);
        oks.addHiddenPlatform(Yixin.NAME);
        oks.addHiddenPlatform(YixinMoments.NAME);
        oks.addHiddenPlatform(NetEaseMicroBlog.NAME);
        oks.show(this);
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);

        // Failed replies and replies for any other tag are ignored here after the base class has
        // handled them.
        if (success && "detail".equals(threadName)) {

            cBean = new ShopDetailBean();
            try {
                // A JSON parse error leaves cBean null, so setdata is skipped and comment and
                // share stay inactive.
                cBean = JSON.parseObject(respond, ShopDetailBean.class);
            } catch (JSONException e) {
                cBean = null;
            }
            // A null result from the parser also skips setdata.
            if (cBean != null) {
                setdata(cBean);
            }


        }
    }

    private void setdata(ShopDetailBean bean) {
        // The thumbnail is kept twice: img drives the header image, imgss is the image URL used by
        // share.
        img = bean.getThumb();
        imgss = bean.getThumb();
        content_tv.setText(bean.getContent());
        name_tv.setText(bean.getTitle());
        tv_title.setText(bean.getTitle());

        didian_tv.setText("所在地区：" + bean.getAreaname());
        gongsi_tv.setText(bean.getCompany());
        // Add time is shown as a date only, while edit time also gets hours and minutes.
        String times = ToolUtils.formatTime(bean.getAddtime(), "yyyy-MM-dd");
        String times1 = ToolUtils.formatTime(bean.getEdittime(), "yyyy-MM-dd HH:mm");
        time_tv.setText(times);
        edittime_tv.setText("更新日期：" + times1);

        // With a null or empty thumbnail the whole header container is hidden, not just the image.
        if (!TextUtils.isEmpty(img)) {
            // Clears any placeholder background so the loaded image is not drawn over it.
            imgv.setBackgroundDrawable(null);
            imageLoader.displayImage(img, imgv, options);
        } else {
            imgv_lin.setVisibility(View.GONE);
        }

        String contents = bean.getContent();

        // Links tapped in the content open inside this same WebView instead of leaving the
        // activity.
        webview.setWebViewClient(new HelloWebViewClient());
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // The content HTML is loaded with no base URL, so relative links or images in it have
        // nothing to resolve against.
        webview.loadDataWithBaseURL(null, contents, "text/html", "UTF-8", null);
    }

    // Web视图
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation inside the view rather than
            // handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
