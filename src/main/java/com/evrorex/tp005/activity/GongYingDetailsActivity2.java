/*
 * Shows the detail page for one supply listing. It reads an id and an image URL from the launching
 * Intent and asks the server for the detail record. It then fills text views, an image pager and a
 * WebView from the reply. The base class calls setContentView, then initView (binds views,
 * prepares image loading, sizes the pager), then processLogic, which sends the request. The reply
 * reaches onFinish tagged "detail", is parsed into both cBean and bean, and is handed to setdata.
 * Most button handlers read those two beans and return at once while they are still null, that is,
 * before a successful reply has been parsed.
 */
package com.evrorex.tp005.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.evrorex.tp005.adapter.MyPagerAdapter3;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.bean.CommonListDetailsBean1;
import com.evrorex.tp005.bean.ShopImgBean;
import com.evrorex.tp005.bean.ShopcarBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.AddToCollection;
import com.evrorex.tp005.util.AddToShopcar;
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

public class GongYingDetailsActivity2 extends BaseActivity {
    private MCResource res;
    private TextView  name_tv, content_tv,
            truename_tv, dot_tv, dots_tv;
    private FrameLayout vp_lin;


    /**
     * Built from the same reply as cBean but as a list-style bean; the cart, buy-now and collect
     * handlers copy their fields from it.
     */
    private CommonListBean bean;

    /**
     * Detail record parsed in onFinish; it stays null until a reply parses, and is set back to
     * null when parsing throws. setdata, comment, share and both phone handlers read it.
     */
    private CommonListDetailsBean1 cBean;
    private ShopImgBean iBean;


    /**
     * 传过来的id 赋值给goods_id
     */
    private String goods_id = "", texts;


    private Bundle bun;
    /**
     * Image URL passed in the Intent extras under "imgss"; share uses it as the share image.
     */
    private String imgss;
    private String imgsss;
    private String urlss;




    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    private TextView tv_time, tv_jiage, tv_quyu;
    private AlwaysMarqueeTextView tv_title;

    private ViewPager viewPager;
    private List<Object> imgs = new ArrayList<Object>();
    /**
     * Pager pages built by appendImg: one view for each non-empty thumb URL, so it holds zero to
     * three entries.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<Button> dots = new ArrayList<Button>();
    /**
     * Parsed from the JSON string that cBean.getImg() returns; it holds up to three thumb URLs.
     */
    private ShopImgBean imgList = new ShopImgBean();
    private MyPagerAdapter3 adapter;
    private List<Object> bigadList = new ArrayList<Object>();
    private int currentItem = 0;// 当前图片的索引号
    private int oldPosition = 0;// 记录上一次点的位置
    private int screenWidth;
    private int screenHeigh;
    /**
     * Count of pages actually added; dots_tv shows it as the total next to the 1-based current
     * page in dot_tv.
     */
    private int tupian_size = 0;
    private WebView webview;
    private String  unit;
    private String img;
    private String url;

    @Override
    protected void setContentView() {
        // res must be ready before initView, because most views there are looked up by name
        // through it.
        res = MCResource.getInstance(this);
        setContentView(R.layout.activity_gongying_details);
    }

    @Override
    protected void initView() {

        tv_time = (TextView) findViewById(R.id.time_tv);
        tv_jiage = (TextView) findViewById(R.id.jiage_tv);
        tv_quyu = (TextView) findViewById(R.id.quyu_tv);
        tv_title = (AlwaysMarqueeTextView) findViewById(R.id.tv_title);


        // These ids are resolved at run time from their string names, unlike the R.id lookups
        // above.
        name_tv = (TextView) findViewById(res.getViewId("name_tv"));
        content_tv = (TextView) findViewById(res.getViewId("content_tv"));

        truename_tv = (TextView) findViewById(res.getViewId("truename_tv"));
        dot_tv = (TextView) findViewById(res.getViewId("dot_tv"));
        dots_tv = (TextView) findViewById(res.getViewId("dots_tv"));
        vp_lin = (FrameLayout) findViewById(res.getViewId("vp_lin"));

        webview = (WebView) findViewById(R.id.webview);
        viewPager = (ViewPager) findViewById(res.getViewId("vp"));



        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
                .cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(300))
                .imageScaleType(ImageScaleType.EXACTLY).build();


        // If there are no extras, goods_id keeps its initial empty string, and processLogic sends
        // that.
        bun = getIntent().getExtras();
        if (bun != null) {
            goods_id = bun.getString("id");
            imgss = bun.getString("imgss");


        }
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).build();
        // Initialize ImageLoader with configuration.
        imageLoader = ImageLoader.getInstance();
        // The shared ImageLoader must be initialised before appendImg calls displayImage.
        imageLoader.init(config);
        // Shows the "load" drawable while loading, on failure and for an empty URI. Images are
        // cached in memory and on disk and fade in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showStubImage(res.getDrawableId("load"))
                .showImageOnFail(res.getDrawableId("load"))
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(res.getDrawableId("load")).cacheInMemory(true)
                .cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(300))
                .imageScaleType(ImageScaleType.EXACTLY).build();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        Log.d("屏幕宽", screenWidth+"");
        screenHeigh = dm.heightPixels;
        Log.d("屏幕高", screenHeigh+"");
        getWindow().getAttributes();
        ViewGroup.LayoutParams vpParams = viewPager.getLayoutParams();
        // Sets the pager height to two thirds of the screen width, dividing first in integer
        // maths. For example, 1080 gives 1080/3=360, times 2 = 720, and 1000 gives 333*2 = 666.
        vpParams.height = screenWidth/3*2;
        viewPager.setLayoutParams(vpParams);



    }


    @Override
    protected void setOnClickListener() {



    }

    @Override
    protected void processLogic() {

        // 发送获取详情请求
        request = HttpFactory.getGongYingDetails(this, this, "gyxq",
                goods_id, "detail");
        // The request built just above carries the tag "detail", the threadName onFinish matches.
        // Its reply arrives later through onFinish, not here.
        request.setDebug(true);// 开启或关闭调试模式
        if (bean != null&& IApplication.getInstance().getBooleanValue("isLogion")) {


        }

    }

    @Override
    public void goBack(View v) {
        finish();
    }

    /**
     * Adds one unit of the listing to the cart, using the server image path as its picture.
     */
    public void addShopCar(View v) {
        if (bean == null) {
            return;
        }
        ShopcarBean shopcarBean = new ShopcarBean();
        shopcarBean.setId(bean.getGoods_id() + "");
        shopcarBean.setDes(bean.getDescription());
        shopcarBean.setName(bean.getGoods_name());
        shopcarBean.setNum("1"); // 加入购物车为1个
        shopcarBean.setPrice(bean.getShop_price());
        shopcarBean.setUrl(bean.getGoods_img()); // 图片用服务器的路径
        AddToShopcar ats = AddToShopcar.getInstance();
        int result = ats.add(GongYingDetailsActivity2.this, shopcarBean);

        // Codes 1 and 4 both count as success and 3 as failure; any other value shows no message.
        switch (result) {
            case 1:
                Toast.makeText(GongYingDetailsActivity2.this, "成功加入购物车", Toast.LENGTH_LONG).show();
                break;
            case 3:
                Toast.makeText(GongYingDetailsActivity2.this, "加入购物车失败", Toast.LENGTH_LONG).show();
                break;
            case 4:
                Toast.makeText(GongYingDetailsActivity2.this, "成功加入购物车", Toast.LENGTH_LONG).show();
                break;
        }

    }

    /**
     * Builds the same one-unit cart entry as addShopCar, except that its URL comes from
     * bean.getLink(). On success it opens the cart screen instead of showing a toast.
     */
    public void buyNow(View v) {
        if (bean == null) {
            return;
        }
        ShopcarBean shopcarBean = new ShopcarBean();
        shopcarBean.setId(bean.getGoods_id() + "");
        shopcarBean.setDes(bean.getDescription());
        shopcarBean.setName(bean.getGoods_name());
        shopcarBean.setNum("1"); // 加入购物车为1个
        shopcarBean.setPrice(bean.getShop_price());
        shopcarBean.setUrl(bean.getLink());
        AddToShopcar ats = AddToShopcar.getInstance();
        int result = ats.add(GongYingDetailsActivity2.this, shopcarBean);

        switch (result) {
            case 1:
                // 数据添加成功之后跳转到购物车
                Intent mIntent = new Intent(v.getContext(), ShopCar1.class);
                startActivity(mIntent);
                break;
            case 3:
                Toast.makeText(GongYingDetailsActivity2.this, "立即购买失败", Toast.LENGTH_LONG).show();
                break;
            case 4:
                // 数据添加成功之后跳转到购物车
                Intent mIntent1 = new Intent(v.getContext(), ShopCar1.class);
                startActivity(mIntent1);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    public void collect(View v) { // 收藏商品
        if (bean == null) {
            return;
        }

        // Only saves when the app's "isLogion" flag is set. The success toast follows the add call
        // directly.
        if (IApplication.getInstance().getBooleanValue("isLogion")) {
            // 收藏
            CommonListBean collectBean = new CommonListBean();
            collectBean.setDescription(bean.getDescription());
            collectBean.setGoods_id(bean.getGoods_id());
            collectBean.setGoods_img(bean.getGoods_img());
            collectBean.setGoods_name(bean.getGoods_name());
            collectBean.setShop_price(bean.getShop_price());
            AddToCollection atc = AddToCollection.getInstance();
            atc.add(GongYingDetailsActivity2.this, collectBean);
            alertToast("收藏成功");

        } else {
            // When not logged in, "是" opens the login screen and "否" closes the dialog. Nothing is
            // saved either way, so the user taps collect again after logging in.
            ToolUtils.showInfoDialog(this, "尚未登录,请先登录", "提示", "是",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(GongYingDetailsActivity2.this,
                                    LoginActivity2.class));
                        }
                    }, "否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Opens the comment screen for this listing, passing its goods id under the key "goodsid".
     */
    public void comment(View v) { // 评论
        if (cBean == null) {
            return;
        }
        Intent intent = new Intent(this, CommentAcytivity.class);
        intent.putExtra("goodsid", cBean.getGoods_id());
        startActivity(intent);
    }

    /**
     * Starts sharing with silent set to true and no fixed platform.
     */
    public void share(View v) { // 分享
        share(true, null);

    }

    private void share(boolean silent, String platform) {
        OnekeyShare oks = new OnekeyShare();

        // Title, text and image are set only once the detail has loaded; before that the share
        // dialog opens without them.
        if (cBean != null) {
            // 通知栏标题(默认获取应用名称)
            oks.setNotification(res.getDrawableId("ic_launcher"), Constant.appName);
            // 标题(默认获取应用名称)
            oks.setTitle(Constant.appName);
            oks.setText(cBean.getTitle() + "http://www.shop.example  --- 来自: "
                    + Constant.appName);
            oks.setImageUrl(imgss);
        }
        oks.setSilent(true);
        oks.setShareContentCustomizeCallback(new ShareContentCustomize());
        // This call sets the final silent value, replacing the setSilent(true) above.
        oks.setSilent(silent);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        // 隐藏部分分享平台
        oks.addHiddenPlatform(SinaWeibo.NAME);
        oks.addHiddenPlatform(SohuMicroBlog.NAME);
        oks.addHiddenPlatform(TencentWeibo.NAME);
        oks.addHiddenPlatform(WechatFavorite.NAME);
        oks.addHiddenPlatform(YouDao.NAME);
        oks.addHiddenPlatform(Yixin.NAME);
        oks.addHiddenPlatform(YixinMoments.NAME);
        oks.addHiddenPlatform(NetEaseMicroBlog.NAME);


        // 启动分享GUI
        oks.show(this);
    }


    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        super.onFinish(success, respond, threadName);

        // Only successful replies tagged "detail" are handled here; everything else is left to the
        // base class.
        if (success && "detail".equals(threadName)) {
            cBean = new CommonListDetailsBean1();
            try {
                // The same JSON is read into two bean types. If the first parse throws, bean is
                // not reached and keeps its earlier value, null on the first load.
                cBean = JSON.parseObject(respond, CommonListDetailsBean1.class);
                bean = JSON.parseObject(respond, CommonListBean.class);
            } catch (JSONException e) {
                cBean = null;
            }
            System.out.println("cBean===========" + cBean);
            if (cBean != null) {
                setdata(cBean);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void setdata(CommonListDetailsBean1 cBean) {
        System.out.println("setdata!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        // The image list is its own JSON string inside the record. Any exception while parsing or
        // showing it is swallowed, so the text fields below still fill. A null parse result skips
        // the banner.
        try {
            imgList =new ShopImgBean();
            imgList = JSON.parseObject(cBean.getImg(), ShopImgBean.class);
            if (imgList != null) {
                bannerDisplay();
            }
        }catch (Exception e) {
        }

        // For example, a unit of "kg" gives "/kg"; an empty or null unit gives a single space.
        if(!TextUtils.isEmpty(cBean.getUnit())) {
            unit = "/"  + cBean.getUnit();
        }else{
            unit = " ";
        }

        tv_time.setText(cBean.getEditdate());
        tv_jiage.setText(cBean.getPrice());
        tv_quyu.setText(cBean.getAreaname());

        ToolUtils.formatTime(cBean.getEdittime(), "yyyy-MM-dd HH:mm");
        name_tv.setText(cBean.getTitle());
        tv_title.setText(cBean.getTitle());
        content_tv.setText(cBean.getContent());
        // Prefixes the contact name with a "联系人：" label.
        truename_tv.setText("联系人："+cBean.getTruename());

        String contents = cBean.getContent();
        // The listing content is HTML. It is rendered with JavaScript on, UTF-8 text and no base
        // URL, and links open inside this WebView through HelloWebViewClient.
        webview.setWebViewClient(new HelloWebViewClient());
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webview.loadDataWithBaseURL(null, contents, "text/html", "UTF-8", null);

    }



    /**
     * Creates three views but adds only those whose thumb URL is non-empty, in the order thumb,
     * thumb1, thumb2, so pages stay packed. For example, with thumb empty and the other two set
     * there are 2 pages, and page 0 shows thumb1. The image frame is made visible only when at
     * least one page exists.
     */
    private void appendImg() {
        ImageView iv0 = new ImageView(this);
        ImageView iv1 = new ImageView(this);
        ImageView iv2 = new ImageView(this);


        if (!TextUtils.isEmpty(imgList.getThumb())) {
            imageLoader.displayImage(imgList.getThumb(), iv0, options);
            imageViews.add(iv0);
        }
        if (!TextUtils.isEmpty(imgList.getThumb1())) {
            imageLoader.displayImage(imgList.getThumb1(), iv1, options);
            imageViews.add(iv1);
        }
        if (!TextUtils.isEmpty(imgList.getThumb2())) {
            imageLoader.displayImage(imgList.getThumb2(), iv2, options);
            imageViews.add(iv2);
        }
        tupian_size = imageViews.size();
        if(tupian_size>0){
            vp_lin.setVisibility(View.VISIBLE);
        }
        System.out.println("tupian_size=" + tupian_size);

         String size = String.valueOf(tupian_size);
        dots_tv.setText(size);
    }



    /**
     * appendImg must run first so that the adapter receives a filled view list.
     */
    private void bannerDisplay() {
        appendImg();
        adapter = new MyPagerAdapter3(this, imageViews, imgList);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pager positions start at 0, so position 0 shows "1". With three images this
                // reads "1" beside a total of "3".
                dot_tv.setText(String.valueOf(position + 1));
                currentItem = position;
                oldPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Loads every clicked URL in the same WebView and returns true, so no other app takes over the
     * navigation.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Offers to call the listing's telephone field; phone1 does the same with the mobile field.
     */
    public void phone(View v) { // 拨打电话
        if (cBean == null) {
            return;
        }

        isPhone();


    }

    /**
     * Only reached after phone has checked that cBean is non-null. With no number it shows a toast
     * instead of the dialog.
     */
    private void isPhone() {
        if (!TextUtils.isEmpty(cBean.getTelephone())) {

            ToolUtils.showInfoDialog(this,
                    "是否拨打:"+cBean.getTelephone(),
                    "温馨提示:", "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_CALL dials straight away rather than opening the dialer, and
                            // Android requires the CALL_PHONE permission for it.
                            startActivity(new Intent(Intent.ACTION_CALL, Uri
                                    .parse("tel:" + cBean.getTelephone())));

                            dialog.dismiss();
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            Toast.makeText(this, "暂无联系号码", Toast.LENGTH_SHORT).show();
        }
    }

    public void phone1(View v) { // 拨打电话
        if (cBean == null) {
            return;
        }

        isPhone1();


    }

    /**
     * Same flow as isPhone, but for cBean.getMobile(); phone1 guarantees cBean is non-null.
     */
    private void isPhone1() {
        if (!TextUtils.isEmpty(cBean.getMobile())) {

            ToolUtils.showInfoDialog(this,
                    "是否拨打:"+cBean.getMobile(),
                    "温馨提示:", "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Intent.ACTION_CALL, Uri
                                    .parse("tel:" + cBean.getMobile())));

                            dialog.dismiss();
                        }
                    }, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        } else {
            Toast.makeText(this, "暂无联系号码", Toast.LENGTH_SHORT).show();
        }
    }


}
