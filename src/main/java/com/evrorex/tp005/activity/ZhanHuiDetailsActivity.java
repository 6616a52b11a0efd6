/*
 * Shows the details of one item. The id and image URL arrive as intent extras, a request tagged
 * "detail" is sent, and the parsed ShopDetailBean fills the labels, the header image and a
 * WebView. setContentView must run before initView, because it sets res, which initView and share
 * use to look up ids by name. The response comes back through onFinish. There it is parsed into
 * cBean, which comment() and the share text depend on. While cBean is null, comment() does nothing
 * and the share dialog opens without a title, text or image.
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
import com.evrorex.tp005.view.AlwaysMarqueeTextView;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ZhanHuiDetailsActivity extends BaseActivity{
   
	private TextView didian_tv,auther_tv,time_tv,name_tv,hit_tv,content_tv,fromtime_tv;
	private ImageView imgv;
	private LinearLayout imgv_lin;

	/**
	 * Resolves layout, view and drawable ids by name; it is assigned in setContentView, and every
	 * later lookup depends on it.
	 */
	private MCResource res;
	private String img;
	/**
	 * Image URL passed in by the caller under "imgss"; it is only used as the share image, while
	 * the header shows the thumb from the response.
	 */
	private String imgss;
	private String url;
	private ShopBean bean;
	/**
	 * Parsed detail; it stays null until a "detail" response parses, and is set back to null when
	 * parsing throws.
	 */
	private ShopDetailBean cBean;
	private CommonListBean cBean1;
	private ListViewAdapter3 mListViewAdapter;
	private List<CommonListBean> mList = new ArrayList<CommonListBean>();
	private String page="1", pagesize="50";
	/**
	 * Sent as the item id in the detail request; it keeps this empty value only when the intent
	 * carries no extras at all.
	 */
	private String itemid="";
	private String logo="";
	private Bundle bun;
	private WebView webview;
	private AlwaysMarqueeTextView tv_title;
	private int screenWidth, screenHeigh;
	private DisplayImageOptions options;
	
	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_zhanhui_details"));
	}

	@Override
	protected void initView() {
		tv_title = (AlwaysMarqueeTextView) findViewById(R.id.tv_title);
		name_tv=(TextView) findViewById(res.getViewId("name_tv"));
		imgv=(ImageView) findViewById(res.getViewId("imgv"));
		time_tv=(TextView) findViewById(res.getViewId("time_tv"));
		fromtime_tv=(TextView) findViewById(res.getViewId("fromtime_tv"));
		didian_tv=(TextView) findViewById(res.getViewId("didian_tv"));
		hit_tv=(TextView) findViewById(res.getViewId("hit_tv"));
		webview = (WebView) findViewById(res.getViewId("webview"));
		content_tv=(TextView) findViewById(res.getViewId("content_tv"));
		imgv_lin=(LinearLayout) findViewById(res.getViewId("imgv_lin"));
		auther_tv=(TextView) findViewById(res.getViewId("auther_tv"));
		
		// Decodes images at a reduced integer sample size in RGB_565, which uses two bytes per
		// pixel, caches them in memory and on disk, and fades each one in over 300 ms.
		options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true)
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300)).build();
		
		// Extras are null when the screen is started without any, and then itemid and imgss keep
		// their defaults.
		bun = getIntent().getExtras();
		if (bun != null) {
			itemid = bun.getString("id");
			imgss=bun.getString("imgss");
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		Log.d("屏幕宽", "" + screenWidth);
		screenHeigh = dm.heightPixels;
		Log.d("屏幕高", "" + screenHeigh);
		getWindow().getAttributes();
		// 图片高度为屏幕宽度的四分之三
		ViewGroup.LayoutParams layoutParams = imgv.getLayoutParams();
		// Integer division truncates each part separately, so widths not divisible by 4 can lose a
		// pixel or two.
		layoutParams.height = screenWidth / 2 + screenWidth / 4;
		// For a 1080-pixel-wide screen the height is 540 + 270 = 810, exactly three quarters; for
		// 1082 it is 541 + 270 = 811.
		imgv.setLayoutParams(layoutParams);
	}

	@Override
	protected void setOnClickListener() {
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The image loader is reached through the application instance, so this drops every bitmap
		// in its memory cache, not just the ones this screen loaded.
		IApplication.getInstance().imageLoader.clearMemoryCache();
	}
	
	@Override
	protected void processLogic() {
		// The last argument tags the request, and onFinish matches the response by that same
		// "detail" tag.
		request = HttpFactory.getZHDetails(this, this, "zhanhuixq", itemid,"detail");
		request.setDebug(true);
		if (bean != null && IApplication.getInstance().getBooleanValue("isLogion")) {
		}
	}

	@Override
	public void goBack(View v) {
		finish();
	}

	/**
	 * Opens the comment screen for the loaded item, passing its id as "goodsid"; the tap is
	 * ignored until the detail has arrived.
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
	 * Share button handler: asks for a silent share with no preset platform.
	 */
	public void share(View v) {
		share(true, null);
	}
	
	
	/**
	 * Builds and shows the share dialog; the later setSilent(silent) call decides the final silent
	 * flag, and the platforms added as hidden are left out of the list.
	 */
	private void share(boolean silent, String platform) {
		OnekeyShare oks = new OnekeyShare();
		if (cBean != null) {
			// 通知栏标题
			oks.setNotification(res.getDrawableId("ic_launcher"), Constant.appName);
			// 标题
			oks.setTitle(Constant.appName);
			// 分享文本
			oks.setText(cBean.getTitle() + "http://www.tradefair.example" + "  --- 来自: " + Constant.appName);
			// 分享图片
			oks.setImageUrl(imgss);
		}
		oks.setSilent(true);
		oks.setShareContentCustomizeCallback(new ShareContentCustomize());

		oks.setSilent(silent);
		if(platform!=null) {
			oks.setPlatform(platform);
		}
		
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
		if (success) {
			if ("detail".equals(threadName)) {
				cBean = new ShopDetailBean();
				try {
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
	
	/**
	 * Keeps links tapped inside the loaded content in this WebView; returning true marks the URL
	 * as handled here.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * Fills every view from the bean; the thumb decides whether the header image is loaded or its
	 * whole container is hidden, and the content goes both to content_tv and, as HTML, to the
	 * WebView.
	 */
	private void setdata(ShopDetailBean bean) {
		img = bean.getThumb();
		content_tv.setText(bean.getContent());
		hit_tv.setText(bean.getHits());
		name_tv.setText(bean.getTitle());
		tv_title.setText(bean.getTitle());
		auther_tv.setText("作者："+bean.getTruename());
		// The add time is shown as a date only, and the start time includes hours and minutes.
		String times = ToolUtils.formatTime(bean.getAddtime(), "yyyy-MM-dd");
		String times1 = ToolUtils.formatTime(bean.getFromtime(), "yyyy-MM-dd HH:mm");

		time_tv.setText("发布时间："+times);
		fromtime_tv.setText(times1);
		didian_tv.setText(bean.getAddress());
		if(!TextUtils.isEmpty(img)){
			// Clears any background placeholder before the loaded image is drawn.
			imgv.setBackgroundDrawable(null);
			IApplication.getInstance().imageLoader.displayImage(img, imgv,options);
		}else {
			imgv_lin.setVisibility(View.GONE);
		}
		
		String contents = bean.getContent();
		// The client is installed before loading, so links in the loaded content are handled by
		// it.
		webview.setWebViewClient(new HelloWebViewClient());
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(false);
		webSettings.setDefaultTextEncodingName("utf-8");
		// The raw content string from the response is loaded as is, with JavaScript turned off
		// on the line above.
		webview.loadDataWithBaseURL(null, contents, "text/html", "UTF-8", null);
	}
	

}
