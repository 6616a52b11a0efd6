/*
 * Loads one news item by the id in the intent extras under "id" and shows it as text, as a header
 * image and as HTML in a WebView. processLogic sends a single request tagged "detail", and
 * onFinish parses the reply into cBean and passes it to setdata, which fills every view. comment
 * and share depend on cBean, so the comment button does nothing before the reply arrives. The
 * share text carries the item's link URL, and the share image is the thumb that setdata stored.
 */
package com.evrorex.tp005.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class SyZiXunDetailsActivity extends BaseActivity{
	//成员变量	
	private Bundle bun;
	private ShopDetailBean cBean;
	private CommonListBean cBean1;
	private ListViewAdapter3 mListViewAdapter;
	private DisplayImageOptions options;//DisplayImageOptions是用于设置图片显示的类
	private ImageLoader imageLoader;
	private List<CommonListBean> mList = new ArrayList<CommonListBean>();
	private String page="1";
	private String pagesize="50";
	private MCResource res;
	private String itemid = "";
	private String img;
	/**
	 * Set to the thumb by setdata and used as the share image; it stays null until a detail reply
	 * is drawn.
	 */
	private String imgss;
	private ImageView imgv;
	private LinearLayout imgv_lin;
	private TextView time_tv,auther_tv;
	private TextView name_tv;
	private TextView content_tv;
	private int screenWidth;
	private int screenHeigh;
	private ShopBean bean;
	private String url;
	private WebView webview;
	private String logo="";
	private TextView tv_title;
	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_syzixun_details"));
	}

	@Override
	protected void initView() {
		// Looked up through the generated R class, unlike the other views, which are resolved by
		// name through res.
		tv_title = (TextView) findViewById(R.id.tv_title);
		name_tv = (TextView) findViewById(res.getViewId("name_tv"));
		imgv = (ImageView) findViewById(res.getViewId("imgv"));
		time_tv = (TextView) findViewById(res.getViewId("time_tv"));
		webview = (WebView) findViewById(res.getViewId("webview"));
		content_tv = (TextView) findViewById(res.getViewId("content_tv"));
		imgv_lin = (LinearLayout) findViewById(res.getViewId("imgv_lin"));
		auther_tv = (TextView) findViewById(res.getViewId("auther_tv"));
		
		//第一步：获取实例,使用ImageLoaderConfiguration类做初始化
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(SyZiXunDetailsActivity.this).build();
		//初始化，调用ImageLoader的init方法
		imageLoader = ImageLoader.getInstance();
		//第二步：调用Init方法传进配置的config进去了
		imageLoader.init(config);
		options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new FadeInBitmapDisplayer(300))//传入渐渐显示图片效果的动画时间设置
		.imageScaleType(ImageScaleType.EXACTLY)//支持精确裁剪
		.build();
		bun = getIntent().getExtras();
		if(bun!=null){
			itemid = bun.getString("id");
		}
		
	}

	@Override
	protected void setOnClickListener() {
		
	}

	@Override
	protected void processLogic() {
		// Only the detail request is sent here, so onFinish handles only the "detail" tag.
		request = HttpFactory.getZixunDetails(this, SyZiXunDetailsActivity.this, "zxxq", itemid,"detail");
		request.setDebug(true);
		
		if(bean!=null){
			boolean islogion = IApplication.getInstance().getBooleanValue("isLogion");
				if (islogion) {
				}
		}
	}
	
	@Override
	public void goBack(View v) {
		finish();
	}

	public void comment(View v) {
		if (cBean == null) {
			return;
		}
		Intent intent=new Intent(this,CommentAcytivity.class);
		intent.putExtra("goodsid", cBean.getId());
		startActivity(intent);
	}

	public void share(View v) {
		share(true,null);
	}
	/**
	 * silent arrives as true from the button and platform as null, so the chooser opens with the
	 * platforms below hidden.
	 */
	private void share(boolean silent, String platform) {
		OnekeyShare oks = new OnekeyShare();	
		if(cBean!=null){
			 oks.setNotification(res.getDrawableId("ic_launcher"), Constant.appName);
			 // title标题，微信、QQ和QQ空间等平台使用
			 oks.setTitle(Constant.appName);
			 // text是分享文本，所有平台都需要这个字段
			 oks.setText(cBean.getTitle()+cBean.getLinkurl()+"  --- 来自: "+Constant.appName);
				 // There is no logo fallback here, so an item without a thumb is shared with imgss
				 // as set by setdata, which may be empty or null.
				 oks.setImageUrl(imgss);
			 // Makes the shared title link to the item's page on the platforms that support a
			 // title URL.
			 oks.setTitleUrl(cBean.getLinkurl());
		}
		// Overridden by the setSilent(silent) call two lines below.
		oks.setSilent(true);
		oks.setShareContentCustomizeCallback(new ShareContentCustomize());
		// 是否直接分享
		oks.setSilent(silent);
		// 指定分享平台，和slient一起使用可以直接分享到指定的平台
		if (platform != null) {
		 	oks.setPlatform(platform);
		}
		oks.addHiddenPlatform(SinaWeibo.NAME);//	隐藏新浪微博
		oks.addHiddenPlatform(SohuMicroBlog.NAME);//	隐藏搜狐微博
		oks.addHiddenPlatform(TencentWeibo.NAME);//	隐藏腾讯微博
		oks.addHiddenPlatform(WechatFavorite.NAME);//	隐藏微信收藏
		oks.addHiddenPlatform(YouDao.NAME);//	隐藏有道云笔记
		oks.addHiddenPlatform(Yixin.NAME);//隐藏易信好友
		oks.addHiddenPlatform(YixinMoments.NAME);//隐藏易信朋友圈
		oks.addHiddenPlatform (NetEaseMicroBlog.NAME);//　	隐藏网易微博
		oks.show(this);
}

	@Override
	public void onFinish(boolean success, String respond,String threadName) {
		super.onFinish(success, respond, threadName);
		if(success){
			if ("detail".equals(threadName)) {//查看详情
				// A JSONException resets cBean to null so comment and share treat the item as not
				// loaded; a null parse result also skips setdata.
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

	private void setdata(ShopDetailBean bean) {
		// The same title appears both in the bar title and in name_tv.
		tv_title.setText(bean.getTitle());
		img = bean.getThumb();
		imgss=bean.getThumb();
		content_tv.setText(bean.getContent());
		name_tv.setText(bean.getTitle());
		auther_tv.setText(bean.getUsername());
		String times = ToolUtils.formatTime(bean.getAddtime(), "yyyy-MM-dd");
		time_tv.setText(times);
		if (!TextUtils.isEmpty(img)) {
			// Shows the container again in case an earlier reply with no thumb had hidden it.
			imgv_lin.setVisibility(View.VISIBLE);
			imgv.setBackgroundDrawable(null);
			//调用displayImage方法传进URi后，Imageloader会自动去联网下载，然后缓存到内存和文件之中，这个方法是直接显示图片
			imageLoader.displayImage(img, imgv, options);
		} else {
			imgv_lin.setVisibility(View.GONE);
		}
		// Tapped links then load inside this WebView rather than leaving the screen.
		webview.setWebViewClient(new HelloWebViewClient());
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		// A null base URL makes the content load as plain HTML with no base, so relative links in
		// it have nothing to resolve against; the text is read as UTF-8.
		webview.loadDataWithBaseURL(null, bean.getContent(), "text/html", "UTF-8", null);
	}
	
	/**
	 * Returning true after loadUrl keeps every tapped link inside this WebView.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
}

}
