/*
 * Shows one shop's details, keyed by the "id" extra, in four switchable panels. processLogic sends
 * four HttpFactory requests tagged "goods", "news", "honor" and "detail". onFinish routes each
 * successful response by that tag, and fastjson parses it either into a list with its adapter or
 * into cBean, which setdata spreads over the header views and the WebView. The tab handlers
 * toJieShao, toRongYu, toXinWen and toWoMen each show one panel and restyle its label, icon and
 * indicator. The share, comment and phone actions read cBean, and the inner adapters size their
 * images from screenWidth, which initView measures.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.evrorex.tp005.adapter.TeaCultureAdapter2;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.bean.ShopBean;
import com.evrorex.tp005.bean.ShopDetailBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex.tp005.view.AlwaysMarqueeTextView;
import com.evrorex.tp005.view.MyListView;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺详情
 */
public class DianPuDetailsActivity extends BaseActivity {

    private ShopBean bean;
    private ImageView imgv;
    private ImageView rongyu_iv;
    private ImageView xinwen_iv;
    private ImageView jieshao_iv;
    private ImageView women_iv;
    private TextView name_tv;
    private TextView rongyu_title;
    private LinearLayout xinwen_empty;//没信息时显示的VIEW;
    private LinearLayout rongyu_empty;//没信息时显示的VIEW;
    private LinearLayout shangpin_empty;//没信息时显示的VIEW;
    private TextView web_tv;
    private TextView email_tv;
    private TextView dianhua_tv;
    private TextView didian_tv;
    private TextView fax_tv;
    private TextView type_tv;
    private TextView reg_tv;
    private TextView size_tv;
    private TextView jieshao_tv;
    private TextView xinwen_tv;
    private TextView women_tv;
    /**
     * img and imgss both receive the thumb URL in setdata. img decides the header image and imgss
     * is the share image, so both stay null until a detail response is parsed.
     */
    private String img;
    private String page="1";
    private String pagesize="50";
    private String imgss;
    private TextView rongyu_tv;
    private LinearLayout jieshao_lin;
    private LinearLayout imgv_lin;
    private LinearLayout xinwen_lin;
    private LinearLayout rongyu_lin;
    private LinearLayout women_lin;
    private ImageView women_img;
    private ImageView jieshao_img;
    private ImageView xinwen_img;
    private ImageView rongyu_img;
    /**
     * Resolves view, drawable and color IDs by name. It is set in setContentView, so initView and
     * every tab handler depend on that call running first.
     */
    private MCResource res;
    private WebView webview;
    private DisplayImageOptions options;

    private AlwaysMarqueeTextView tv_title;
    /**
     * Shop id read from the intent extras and sent with each of the four requests. It stays ""
     * when the intent has no extras.
     */
    private String itemid="";
    private Bundle bun;
    /**
     * Pixel size of the default display, measured once in initView. screenWidth sets the image
     * heights in both inner adapters.
     */
    private int screenWidth;//屏幕宽度
    private int screenHeigh;//屏幕高度
    private String logo="";
    /**
     * Thumb URL of the honor row most recently bound by TeaCultureAdapter4.getView, overwritten
     * for every row.
     */
    private String rongyuimg;

    /**
     * Shop detail, null until a "detail" response parses. comment, share and phone1 check it
     * before reading from it.
     */
    private ShopDetailBean cBean;
    private TeaCultureAdapter2 xinwenAdapter;
    private TeaCultureAdapter4 rongyuAdapter;
    /**
     * These lists start as null and are replaced on each matching response, so the tab handlers
     * treat null and empty the same way.
     */
    private List<CommonListBean> xinwenList;
    private MyListView xinwen_lv;
    private CommonListBean cBean1;
    private List<CommonListBean> rongyuList;
    private MyListView rongyu_lv;
    private GridView mgv;
    private TeaCultureAdapter5 shangpinAdapter;
    private List<CommonListBean> shangpinList;

    @Override
    protected void setContentView() {
        res = MCResource.getInstance(this);
        setContentView(R.layout.activity_dianpu_details1);
    }

    @Override
    protected void initView() {
        // 初始化控件
        name_tv= (TextView) findViewById(res.getViewId("name_tv"));
        rongyu_title= (TextView) findViewById(res.getViewId("rongyu_title"));
        imgv= (ImageView) findViewById(res.getViewId("imgv"));
        xinwen_empty= (LinearLayout) findViewById(res.getViewId("lin"));
        rongyu_empty= (LinearLayout) findViewById(res.getViewId("lin1"));//荣誉为空显示的view
        shangpin_empty= (LinearLayout) findViewById(res.getViewId("lin2"));//产品为空显示的view
        tv_title= (AlwaysMarqueeTextView) findViewById(R.id.tv_title);
        rongyu_img= (ImageView) findViewById(res.getViewId("rongyu_img"));
        xinwen_img= (ImageView) findViewById(res.getViewId("xinwen_img"));
        jieshao_img= (ImageView) findViewById(res.getViewId("jieshao_img"));
        women_img= (ImageView) findViewById(res.getViewId("women_img"));
        //button下面三角
        women_iv= (ImageView) findViewById(res.getViewId("women_iv"));
        xinwen_iv= (ImageView) findViewById(res.getViewId("xinwen_iv"));
        jieshao_iv= (ImageView) findViewById(res.getViewId("jieshao_iv"));
        rongyu_iv= (ImageView) findViewById(res.getViewId("rongyu_iv"));
        email_tv= (TextView) findViewById(res.getViewId("email_tv"));
        web_tv= (TextView) findViewById(res.getViewId("web_tv"));
        fax_tv= (TextView) findViewById(res.getViewId("fax_tv"));
        dianhua_tv= (TextView) findViewById(res.getViewId("dianhua_tv"));
        didian_tv= (TextView) findViewById(res.getViewId("didian_tv"));
        webview= (WebView) findViewById(res.getViewId("webview"));
        reg_tv= (TextView) findViewById(res.getViewId("reg_tv"));
        type_tv= (TextView) findViewById(res.getViewId("type_tv"));
        women_tv= (TextView) findViewById(res.getViewId("women_tv"));
        jieshao_tv= (TextView) findViewById(res.getViewId("jieshao_tv"));
        rongyu_tv= (TextView) findViewById(res.getViewId("rongyu_tv"));
        xinwen_tv= (TextView) findViewById(res.getViewId("xinwen_tv"));
        imgv_lin= (LinearLayout) findViewById(res.getViewId("imgv_lin"));
        jieshao_lin= (LinearLayout) findViewById(res.getViewId("jieshao_lin"));
        xinwen_lin= (LinearLayout) findViewById(res.getViewId("xinwen_lin"));
        rongyu_lin= (LinearLayout) findViewById(res.getViewId("rongyu_lin"));
        women_lin= (LinearLayout) findViewById(res.getViewId("women_lin"));
        xinwen_lv= (MyListView) findViewById(res.getViewId("xinwen_lv"));
        rongyu_lv= (MyListView) findViewById(res.getViewId("rongyu_lv"));
        mgv= (GridView) findViewById(res.getViewId("mgv"));
        size_tv= (TextView) findViewById(res.getViewId("size_tv"));

        // Used by both inner adapters. One drawable stands in while loading, on failure and for an
        // empty URL, and results are cached in memory and on disk. RGB_565 stores two bytes per
        // pixel instead of the four of ARGB_8888. The header image in setdata is loaded without
        // these options.
        options = new DisplayImageOptions.Builder()
                .showStubImage(res.getDrawableId("classfy_item_no"))
                .showImageOnFail(res.getDrawableId("classfy_item_no"))
                .showImageForEmptyUri(res.getDrawableId("classfy_item_no"))
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new SimpleBitmapDisplayer())
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        //初始化数据

        bun = getIntent().getExtras();
        // Without extras, itemid keeps its "" default and the requests are still sent.
        if (bun != null) {
            itemid=bun.getString("id");
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;// 获取分辨率宽度
        Log.d("屏幕宽", "" + screenWidth);
        screenHeigh = dm.heightPixels;
        Log.d("屏幕高", "" + screenHeigh);

        getWindow().getAttributes();

    }

    @Override
    protected void setOnClickListener() {
        // 控件点击事件处理

        xinwen_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonListBean bean = xinwenList.get(position);

                Intent intent = new Intent(DianPuDetailsActivity.this, DPXinWenDetailsActivity.class);

                intent.putExtra("title", bean.getTitle());
                intent.putExtra("content", bean.getContent());
                intent.putExtra("id", bean.getItemid());
                startActivity(intent);
            }
        });
        // Same index rule for the goods grid, but only the item id is passed on.
        mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonListBean bean = shangpinList.get(position);

                Intent intent = new Intent(DianPuDetailsActivity.this, GongYingDetailsActivity1.class);
                intent.putExtra("id",bean.getItemid());
                startActivity(intent);

            }
        });


    }

    /**
     * Each loader method stores its request in the shared request field, so after processLogic
     * that field holds the last one sent. Responses come back through onFinish under the final
     * argument, here "news".
     */
    public void xinwenliebiao(){
        request = HttpFactory.getDPXinWen(this, this, "shangpunews", itemid, "news");
        request.setDebug(true);// 开启或关闭调试模式
    }
    public void shangpinliebiao(){
        request = HttpFactory.getDPChanPin(this, this, "shangpugoods", itemid, "goods");
        request.setDebug(true);// 开启或关闭调试模式
    }
    public void rongyu() {
        request = HttpFactory.getDPHonor(this, this, "honor", itemid, "honor");
        request.setDebug(true);// 开启或关闭调试模式
    }

    @Override
    protected void processLogic() {
        // 初始化，加载数据等操作
        shangpinliebiao();
        xinwenliebiao();
        rongyu();

        request = HttpFactory.getDPDetails(this, this, "shangpucontent", itemid, "detail");
        request.setDebug(true);// 开启或关闭调试模式

        if (bean != null && IApplication.getInstance().getBooleanValue("isLogion")) {
        }

    }

    @Override
    public void goBack(View v) {
        this.finish();
    }

    /**
     * Needs the detail to have arrived. The shop's id goes to the comment screen under the key
     * "goodsid".
     */
    public void comment(View v) {
        if (cBean == null) {
            return;
        }
        Intent intent = new Intent(this, CommentAcytivity.class);
        intent.putExtra("goodsid", cBean.getId());
        startActivity(intent);
    }

    /**
     * 分享功能
     */
    public void share(View v) {
        // Silent mode, with no platform set.
        share(true, null);
    }

    /**
     * Without cBean the sheet still opens, but no title, text or image is set. setSilent(silent)
     * runs after setSilent(true), so the argument decides the mode.
     */
    private void share(boolean silent, String platform) {
        OnekeyShare oks = new OnekeyShare();
        if (cBean != null) {
            oks.setNotification(res.getDrawableId("ic_launcher"), Constant.appName);//设置通知图标和名称
            oks.setTitle(Constant.appName);//设置标题
            //设置文字内容
            oks.setText(cBean.getTitle() + "  --- 来自: " + Constant.appName);
            oks.setImageUrl(imgss);
        }

        oks.setSilent(true);
        oks.setShareContentCustomizeCallback(new ShareContentCustomize());
        oks.setSilent(silent);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 去除腾讯微博，搜狐微博，新浪微博，微信收藏，有道，易信，易信朋友圈，网易微博，分享
        oks.addHiddenPlatform( SinaWeibo.NAME);
        oks.addHiddenPlatform( SohuMicroBlog.NAME);
        oks.addHiddenPlatform( TencentWeibo.NAME);
        oks.addHiddenPlatform( WechatFavorite.NAME);
        oks.addHiddenPlatform(YouDao.NAME);
        oks.addHiddenPlatform(Yixin.NAME);
        oks.addHiddenPlatform(YixinMoments.NAME);
        oks.addHiddenPlatform(NetEaseMicroBlog.NAME);
        oks.show(this);
    }

    /**
     * Failed responses are left to the base class. The thread name given to each request picks the
     * branch.
     */
    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);
        if (success) {
            if ("detail".equals(threadName)) {
                cBean = new ShopDetailBean();
                // A parse error leaves cBean null, which skips setdata and keeps the guarded
                // actions inactive.
                try {
                    cBean = JSON.parseObject(respond, ShopDetailBean.class);
                } catch (JSONException e) {
                    cBean = null;
                }
                if (cBean != null) {
                    setdata(cBean);
                }
            } else if ("news".equals(threadName)) {
                xinwenList = new ArrayList<>();
                // Bodies of six characters or fewer are not parsed. For "[]", length 2, xinwenList
                // stays the new empty list and the panel views keep their current visibility until
                // toXinWen shows the empty view.
                if (respond.length()>6) {
                    xinwenList = JSON.parseArray(respond, CommonListBean.class);
                    if (xinwenList.size()>0) {
                        xinwen_lv.setVisibility(View.VISIBLE);
                        xinwen_empty.setVisibility(View.GONE);
                        // A new adapter is built for each news response instead of refreshing the
                        // old one.
                        xinwenAdapter=new TeaCultureAdapter2(xinwenList,this);
                        xinwen_lv.setAdapter(xinwenAdapter);
                    } else {
                        xinwen_lv.setVisibility(View.GONE);
                        xinwen_empty.setVisibility(View.VISIBLE);
                    }
                }
            }else if("goods".equals(threadName)){
                shangpinList = new ArrayList<>();
                // Same length rule as the news branch. The grid gets a TeaCultureAdapter5 over the
                // parsed list.
                if (respond.length()>6) {
                    shangpinList = JSON.parseArray(respond, CommonListBean.class);
                    if (shangpinList.size()>0) {
                        mgv.setVisibility(View.VISIBLE);
                        shangpin_empty.setVisibility(View.GONE);
                        shangpinAdapter=new TeaCultureAdapter5(shangpinList,this);
                        mgv.setAdapter(shangpinAdapter);
                    } else {
                        mgv.setVisibility(View.GONE);
                        shangpin_empty.setVisibility(View.VISIBLE);
                    }
                }
            }else if("honor".equals(threadName)){
                rongyuList = new ArrayList<>();
                // Same length rule for honors, feeding TeaCultureAdapter4.
                if (respond.length()>6){
                    rongyuList = JSON.parseArray(respond, CommonListBean.class);
                    if(rongyuList.size()>0){
                        rongyu_lv.setVisibility(View.VISIBLE);
                        rongyu_empty.setVisibility(View.GONE);
                        rongyuAdapter=new TeaCultureAdapter4(rongyuList,this);
                        rongyu_lv.setAdapter(rongyuAdapter);
                    }else{
                        rongyu_lv.setVisibility(View.GONE);
                        rongyu_empty.setVisibility(View.VISIBLE);
                    }
                }

            }

        }
    }

    @Override
    protected void onDestroy() {
        // Only the loader's memory cache is cleared. Images that the adapters' options cached on
        // disk remain.
        super.onDestroy();
        // 退出清空图片内存
        IApplication.getInstance().imageLoader.clearMemoryCache();
    }

    /**
     * Fills the header from cBean, which is also the argument the only caller passes. Each
     * optional line is written only when its value is non-null and non-empty, so a missing fax or
     * mail leaves the layout's own text. Company, area and the formatted registration date are
     * always written.
     */
    private void setdata(ShopDetailBean bean) {
        img=cBean.getThumb();
        imgss=cBean.getThumb();
        System.out.println("图片：" + cBean.getThumb());
        System.out.println("公司类型：" + cBean.getType());
        if (cBean.getType()!=null&&!cBean.getType().equals("")) {
            type_tv.setText("公司类型：" + cBean.getType());
        }
        if (cBean.getTelephone()!=null&&!cBean.getTelephone().equals("")) {
            dianhua_tv.setText("公司电话：" + cBean.getTelephone());
        }
        if (cBean.getFax()!=null&&!cBean.getFax().equals("")) {
            fax_tv.setText("公司传真：" + cBean.getFax());
        }
        if (cBean.getMail()!=null&&!cBean.getMail().equals("")) {
            email_tv.setText("公司邮箱：" + cBean.getMail());
        }
        if (cBean.getSize()!=null&&!cBean.getSize().equals("")) {
            size_tv.setText("公司规模：" + cBean.getSize());
        }
        if (cBean.getLinkurl()!=null&&!cBean.getLinkurl().equals("")) {
            web_tv.setText( cBean.getLinkurl());
        }

        name_tv.setText(cBean.getCompany());
        tv_title.setText(cBean.getCompany());
        didian_tv.setText(cBean.getAreaname());
        String times = ToolUtils.formatTime(cBean.getRegtime(), "yyyy-MM-dd");
        reg_tv.setText("注册年份：" + times);
        // A thumb that is null or shorter than six characters gets the local fallback as its
        // background. An empty string, length 0, takes this branch. Longer values go to the image
        // loader.
        if (img == null || img.length() < 6) {
            imgv.setBackgroundDrawable(getResources().getDrawable(R.drawable.xian_shi));
        } else {
            IApplication.getInstance().imageLoader.displayImage(img, imgv);

        }
        // An empty body hides the WebView, but the view is still configured and loaded with that
        // content.
        String contents = cBean.getContent();
        if (TextUtils.isEmpty(contents)) {
            webview.setVisibility(View.GONE);
        }
        webview.setWebViewClient(new HelloWebViewClient());
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // With a null base URL the HTML comes from the string alone, so relative links in the
        // content have no base to resolve against.
        webview.loadDataWithBaseURL(null, contents, "text/html", "UTF-8", null);
    }

    /**
     * 默认的网页WebViewClient,重写shouldOverrideUrlLoading方法,使点击链接后不使用其他的浏览器打开
     */

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in the same view and returning true keeps each clicked link inside
            // this WebView.
            view.loadUrl(url);
            return true;
        }
    }


    /**
     * 点击介绍
     * @param v
     */
    public void toJieShao (View v) {
        // Every tab handler follows the same pattern. Its label turns main_color and the other
        // three turn gray, and its icon switches to the drawable ending in "_b". Its indicator
        // becomes VISIBLE while the others go INVISIBLE and keep their space, and its panel
        // becomes VISIBLE while the others go GONE. This tab runs no data check.
        jieshao_tv.setTextColor(res.getColor("main_color"));
        xinwen_tv.setTextColor(res.getColor("gray"));
        women_tv.setTextColor(res.getColor("gray"));
        rongyu_tv.setTextColor(res.getColor("gray"));

        jieshao_img.setBackgroundDrawable(null);
        jieshao_img.setImageResource(res.getDrawableId("gongsijieshao_b"));
        xinwen_img.setImageResource(res.getDrawableId("xinwenzhongxin"));
        rongyu_img.setImageResource(res.getDrawableId("rongyu"));
        women_img.setImageResource(res.getDrawableId("shangpin"));

        women_iv.setVisibility(View.INVISIBLE);
        rongyu_iv.setVisibility(View.INVISIBLE);
        xinwen_iv.setVisibility(View.INVISIBLE);
        jieshao_iv.setVisibility(View.VISIBLE);

        jieshao_lin.setVisibility(View.VISIBLE);
        xinwen_lin.setVisibility(View.GONE);
        rongyu_lin.setVisibility(View.GONE);
        women_lin.setVisibility(View.GONE);


    }

    /**
     * 点击荣誉
     * @param v
     */
    public void toRongYu(View v) {
        rongyu_tv.setTextColor(res.getColor("main_color"));
        jieshao_tv.setTextColor(res.getColor("gray"));
        xinwen_tv.setTextColor(res.getColor("gray"));
        women_tv.setTextColor(res.getColor("gray"));

        rongyu_img.setBackgroundDrawable(null);
        jieshao_img.setImageResource(res.getDrawableId("gongsijieshao"));
        xinwen_img.setImageResource(res.getDrawableId("xinwenzhongxin"));
        rongyu_img.setImageResource(res.getDrawableId("rongyu_b"));
        women_img.setImageResource(res.getDrawableId("shangpin"));

        women_iv.setVisibility(View.INVISIBLE);
        rongyu_iv.setVisibility(View.VISIBLE);
        xinwen_iv.setVisibility(View.INVISIBLE);
        jieshao_iv.setVisibility(View.INVISIBLE);
        jieshao_lin.setVisibility(View.GONE);
        xinwen_lin.setVisibility(View.GONE);
        rongyu_lin.setVisibility(View.VISIBLE);
        women_lin.setVisibility(View.GONE);
        // A null list means no honor response has been handled yet. In either case the toast
        // appears and the empty view replaces the list.
        if(rongyuList == null || rongyuList.size()<1){
            Toast.makeText(DianPuDetailsActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
            rongyu_lv.setVisibility(View.GONE);
            rongyu_empty.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 点击新闻
     * @param v
     */
    public void toXinWen(View v){
        xinwen_tv.setTextColor(res.getColor("main_color"));
        rongyu_tv.setTextColor(res.getColor("gray"));
        jieshao_tv.setTextColor(res.getColor("gray"));
        women_tv.setTextColor(res.getColor("gray"));

        xinwen_img.setBackgroundDrawable(null);
        jieshao_img.setImageResource(res.getDrawableId("gongsijieshao"));
        xinwen_img.setImageResource(res.getDrawableId("xinwenzhongxin_b"));
        rongyu_img.setImageResource(res.getDrawableId("rongyu"));
        women_img.setImageResource(res.getDrawableId("shangpin"));

        women_iv.setVisibility(View.INVISIBLE);
        rongyu_iv.setVisibility(View.INVISIBLE);
        xinwen_iv.setVisibility(View.VISIBLE);
        jieshao_iv.setVisibility(View.INVISIBLE);

        jieshao_lin.setVisibility(View.GONE);
        xinwen_lin.setVisibility(View.VISIBLE);
        rongyu_lin.setVisibility(View.GONE);
        women_lin.setVisibility(View.GONE);
        // The same check runs for news each time the tab is opened, so the toast repeats while the
        // list is empty.
        if(xinwenList == null || xinwenList.size()<1){
            Toast.makeText(DianPuDetailsActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
            xinwen_lv.setVisibility(View.GONE);
            xinwen_empty.setVisibility(View.VISIBLE);
        }

    }
    /**
     * 点击商品
     * @param v
     */
    public void toWoMen(View v) {
        mgv.setFocusable(false);
        women_tv.setTextColor(res.getColor("main_color"));
        xinwen_tv.setTextColor(res.getColor("gray"));
        rongyu_tv.setTextColor(res.getColor("gray"));
        jieshao_tv.setTextColor(res.getColor("gray"));

        women_img.setBackgroundDrawable(null);
        jieshao_img.setImageResource(res.getDrawableId("gongsijieshao"));
        xinwen_img.setImageResource(res.getDrawableId("xinwenzhongxin"));
        rongyu_img.setImageResource(res.getDrawableId("rongyu"));
        women_img.setImageResource(res.getDrawableId("shangpin_b"));

        women_iv.setVisibility(View.VISIBLE);
        rongyu_iv.setVisibility(View.INVISIBLE);
        xinwen_iv.setVisibility(View.INVISIBLE);
        jieshao_iv.setVisibility(View.INVISIBLE);
        jieshao_lin.setVisibility(View.GONE);
        xinwen_lin.setVisibility(View.GONE);
        rongyu_lin.setVisibility(View.GONE);
        women_lin.setVisibility(View.VISIBLE);
        // The goods panel uses the grid. Its empty check mirrors the other tabs.
        if(shangpinList == null || shangpinList.size()<1){
            Toast.makeText(DianPuDetailsActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
            mgv.setVisibility(View.GONE);
            shangpin_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 电话
     * @param v
     */
    public void phone1(View v){
        // Taps are ignored until the detail has loaded.
        if (cBean == null) {
            return;
        }
        isPhone1();
    }

    /**
     * 拨打热线电话
     */
    private void isPhone1() {

        // An empty telephone gives a toast instead of the dialog. Confirming starts ACTION_CALL,
        // which places the call directly instead of opening the dialer, and which needs the
        // CALL_PHONE permission.
        if (!TextUtils.isEmpty(cBean.getTelephone())) {
            ToolUtils.showInfoDialog(this, "是否拨打:" + cBean.getTelephone(), "温馨提示:", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + cBean.getTelephone())));
                    dialog.dismiss();
                }
            }, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            Toast.makeText(this,"暂无联系号码",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Views of one goods cell, kept as the cell's tag so recycled cells skip findViewById.
     */
    class Holder {
        private ImageView chanpin_img;
        private TextView chanpin_title;
        private TextView jiage_tv;
    }
    /**
     * Adapter for the goods grid. getItem returns the position, so the click listener reads rows
     * from shangpinList instead.
     */
    public class TeaCultureAdapter5 extends BaseAdapter {
        private List<CommonListBean> list;
        private LayoutInflater inflater;
        private Context context;
        private CommonListBean bean;

        public TeaCultureAdapter5(List<CommonListBean> mList, Context context) {
            this.list = mList;
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The only construction passes the non-empty list checked in onFinish, so list is not
            // null here.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Holder holder=null;

            bean = list.get(position);
            final String image = bean.getThumb();
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.item_tea_culture6, null);
                holder.chanpin_title = (TextView) convertView.findViewById(R.id.chanpin_title);//title
                holder.chanpin_img= (ImageView) convertView.findViewById(R.id.chanpin_img);
                holder.jiage_tv= (TextView) convertView.findViewById(R.id.jiage_tv);
                convertView.setTag(holder);
                // Whether the cell is new or recycled, the image view's tag carries this row's
                // URL.
                holder.chanpin_img.setTag(image);
            } else {
                holder = (Holder) convertView.getTag();
                holder.chanpin_img.setTag(image);
            }

            ViewGroup.LayoutParams linearParams= holder.chanpin_img.getLayoutParams();
            // The height is half of screenWidth minus what dip2px returns for 30. If that is 90 on
            // a 1080-pixel screen, the height is (1080 - 90) / 2 = 495.
            linearParams.height= (screenWidth-ToolUtils.dip2px(context,30.0F))/2;
            holder.chanpin_img.setLayoutParams(linearParams);

            holder.chanpin_title.setText(bean.getTitle());
            // The price is joined to the yuan sign as a string, so a null price shows as "￥null".
            holder.jiage_tv.setText("￥"+bean.getPrice());
            if (TextUtils.equals(image, (String) holder.chanpin_img.getTag())) {
                IApplication.getInstance().imageLoader.displayImage(image, holder.chanpin_img, options);
            }
            return convertView;
        }
    }

    /**
     * Views of one honor row.
     */
    class Holder1 {
        private ImageView rongyu_img;
        private TextView rongyu_title;
    }
    /**
     * Adapter for the honor list. Unlike the goods adapter, its getCount returns 0 for a null
     * list.
     */
    public class TeaCultureAdapter4 extends BaseAdapter {
        private List<CommonListBean> list;
        private LayoutInflater inflater;
        private Context context;
        private CommonListBean bean;

        public TeaCultureAdapter4(List<CommonListBean> mList, Context context) {
            this.list = mList;
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // 每次都重新创建条目视图，不复用convertView
            if (true) {
                Holder1 holder = new Holder1();
                convertView = inflater.inflate(R.layout.item_tea_culture4, null);
                holder.rongyu_title = (TextView) convertView.findViewById(R.id.rongyu_title);//title
                holder.rongyu_img= (ImageView) convertView.findViewById(R.id.rongyu_img);
                convertView.setTag(holder);
            }
            Holder1 holder=(Holder1) convertView.getTag();

            bean = list.get(position);
            ViewGroup.LayoutParams linearParams= holder.rongyu_img.getLayoutParams();
            // Integer division runs first: a screenWidth of 1000 gives 1000 / 3 = 333, then 666,
            // while 1080 gives 720.
            linearParams.height= screenWidth/3 *2;
            holder.rongyu_img.setLayoutParams(linearParams);
            rongyuimg = bean.getThumb();
            // The row text is the item's content, not its title.
            holder.rongyu_title.setText(bean.getContent());
            // With an empty thumb no load starts, and the row image keeps whatever the inflated
            // layout set.
            if (!TextUtils.isEmpty(rongyuimg)) {
                rongyu_img.setBackgroundDrawable(null);
                IApplication.getInstance().imageLoader.displayImage(rongyuimg, holder.rongyu_img, options);
            }

            return convertView;
        }
    }
}
