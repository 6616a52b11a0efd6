/*
 * Shows one image item's detail page. processLogic requests the item by the id from the intent,
 * and the "detail" reply is parsed into cBean and passed to setdata. setdata fills the title,
 * author, date and hits, loads the header image, and renders the HTML content in a WebView with
 * JavaScript and file access off. Until cBean is loaded, comment does nothing and share opens
 * without content. Links inside the content open in the same WebView only for http and https.
 */
package com.evrorex.tp005.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class TuKuDetailsActivity extends BaseActivity {
	private ShopBean bean;
	private MCResource res;
	 private Bundle bun;
	 private DisplayImageOptions options;
	 private ShopDetailBean cBean;
	 private CommonListBean cBean1;
	 private List<CommonListBean> mList = new ArrayList<CommonListBean>();
	 private ListViewAdapter3 mListViewAdapter;
	 private String page = "1";
	 private String pagesize = "50";
	 private String itemid = "";
	 private String logo="";
	 private int screenWidth;
	 private int screenHeigh;
	 private TextView name_tv;
	 /**
	  * 时间
	  */
	 private TextView time_tv;
	 private TextView content_tv;
	 private TextView hit_tv;
	 private TextView auther_tv;
	private WebView webview;
	private ImageView imgv;
	private LinearLayout imgv_lin;
	private String img;
	private String imgss;
	private String url;
	
	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_tuku_details"));
	}
	@Override
	protected void initView() {
		name_tv = (TextView) findViewById(res.getViewId("name_tv"));
		imgv = (ImageView) findViewById(res.getViewId("imgv"));
		time_tv = (TextView) findViewById(res.getViewId("time_tv"));
		hit_tv = (TextView) findViewById(res.getViewId("hit_tv"));
		webview = (WebView) findViewById(res.getViewId("webview"));
		content_tv = (TextView) findViewById(res.getViewId("content_tv"));
		imgv_lin = (LinearLayout) findViewById(res.getViewId("imgv_lin"));
		auther_tv = (TextView) findViewById(res.getViewId("auther_tv"));
		options = new DisplayImageOptions.Builder()
						.imageScaleType(ImageScaleType.IN_SAMPLE_INT)  // 设置图片的解码类型//
						.cacheInMemory(true)  // 设置下载的图片是否缓存在内存中//
						.cacheOnDisc(true)  // 设置下载的图片是否缓存在SD卡中//
						.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片格式
						.displayer(new FadeInBitmapDisplayer(300))  // 淡入//
						.build();
		bun = getIntent().getExtras();
		if (bun != null) {
			// id comes from TuKuActivity2's tile click; with no extras it stays "" and is still
			// sent.
			itemid = bun.getString("id");
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		Log.d("屏幕宽", ""+screenWidth);
		screenHeigh = dm.heightPixels;
		Log.d("屏幕高", ""+screenHeigh);
		getWindow().getAttributes();
		ViewGroup.LayoutParams imgParams=imgv.getLayoutParams();  
        // The header image is set to two thirds of the screen width; dividing first drops the
        // remainder.
        imgParams.height=screenWidth/3*2;
        // For example, a 1000 px width gives 333*2 = 666 px rather than 667.
        imgv.setLayoutParams(imgParams);
	}
	@Override
	protected void setOnClickListener() {
	}
	@Override
    protected void onDestroy() {
        super.onDestroy();
        IApplication.getInstance().imageLoader.clearMemoryCache();
    }
	@Override
	protected void processLogic() {
		// The reply is tagged "detail", the only tag onFinish handles.
		request = HttpFactory.getTQDetails(this, this, "tukuxq", itemid,"detail");
        request.setDebug(true);
        if(bean != null && IApplication.getInstance().getBooleanValue("isLogion")){
        	// 判断用户是否登录
	        }
	}
	/**
	 * 返回事件
	 */
	@Override
	public void goBack(View v){
		finish();
	}
	/**
	 *更多评论
	 */
	public void comment(View v){
		// cBean is null until a detail reply has parsed, so a tap before then does nothing; the
		// item id is passed as "goodsid".
		if (cBean == null) {
			return;
		}
		Intent intent = new Intent(this,CommentAcytivity.class);
		intent.putExtra("goodsid", cBean.getId());
		startActivity(intent);
	}
	/**
	 * 分享
	 */
	public void share(View v){
		// Shares silently with no fixed platform.
		share(true,null);
	}
	private void share(boolean silentShare,String platform) {
		OnekeyShare oks = new OnekeyShare();
		// Title, text and image are set only once the detail has loaded; imgss is the item's
		// thumbnail URL.
		if (cBean != null) {
			oks.setNotification(res.getDrawableId("ic_launcher"), Constant.appName);
			oks.setTitle(Constant.appName);
			oks.setText(cBean.getTitle()+"http://www.sample.example "+" --- 来自: "+Constant.appName);
			oks.setImageUrl(imgss);
		}
		oks.setSilent(true);
		oks.setShareContentCustomizeCallback(new ShareContentCustomize());
		// This replaces the setSilent(true) above, so silentShare is what decides.
		oks.setSilent(silentShare);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// Each platform listed here is left out of the share menu.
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
	public void onFinish(boolean success, String respond,String threadName) {
		super.onFinish(success, respond,threadName);
		// A failed reply changes nothing on screen.
		if(success) {
			if("detail".equals(threadName)){
				 cBean = new ShopDetailBean();
				 // The parsed bean replaces the empty one at once; a reply that gives no object
				 // leaves cBean null, and nothing is shown.
				 try {
					 // This catches fastjson's own JSONException, which is imported here rather
					 // than the org.json one.
					 cBean = JSON.parseObject(respond, ShopDetailBean.class);
				 } catch (JSONException e) {
					 cBean = null;
				 }
				 if (cBean != null) {
					 setdata(cBean);
				 }
			}
		}
	}
	private void setdata(ShopDetailBean bean) {
		img = bean.getThumb();
		imgss = bean.getThumb();
		content_tv.setText(bean.getContent());
		hit_tv.setText(bean.getHits());
		name_tv.setText(bean.getTitle());
		auther_tv.setText("作者："+bean.getUsername());
		// addtime is shown as a date only, without the time of day.
		String times = ToolUtils.formatTime(bean.getAddtime(), "yyyy-MM-dd");
		time_tv.setText("发布时间："+times);
		if (!TextUtils.isEmpty(img)) {
			imgv.setBackgroundDrawable(null);
			IApplication.getInstance().imageLoader.displayImage(img, imgv, options);
		}else{
			// With no thumbnail, the whole image container is hidden, not just the image.
			imgv_lin.setVisibility(View.GONE);
		}
		String contents= bean.getContent();
        // 设置WebView属性，内容中的Javascript脚本不执行
        webview.setWebViewClient(new HelloWebViewClient());
        WebSettings webSettings = webview.getSettings(); 
        webSettings.setJavaScriptEnabled(false);  
        webSettings.setAllowFileAccess(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        // The content is loaded as is, decoded as UTF-8, so Chinese text renders correctly.
        webview.loadDataWithBaseURL(null, contents, "text/html", "UTF-8", null);
	}
	
	// 链接在当前WebView内打开
	private class HelloWebViewClient extends WebViewClient {
        @Override      
        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
            // Links are checked case-insensitively after trimming, and Locale.ROOT keeps the
            // lowercasing the same in every locale. Only http and https links are loaded here.
            // Returning true in every case stops the WebView from handling any link itself, so
            // other schemes are dropped.
            if (url != null) {
                String lower = url.trim().toLowerCase(java.util.Locale.ROOT);
                if (lower.startsWith("http://") || lower.startsWith("https://")) {
                    view.loadUrl(url);
                }
            }
            return true;  
        }  
    }  
}
