/*
 * Shows one news item taken from the Intent extras: the "title" text goes into title_tv, and the
 * "content" HTML is rendered in a WebView that follows links inside the same view. The "id" and
 * title are kept in a ShopDetailBean, which comment passes on as "goodsid" and share uses for the
 * shared text. processLogic does nothing here, and onFinish only defers to the base class.
 */
package com.evrorex.tp005.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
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

import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.Constant;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.ShareContentCustomize;
import com.evrorex.tp005.adapter.ListViewAdapter3;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.bean.ShopBean;
import com.evrorex.tp005.bean.ShopDetailBean;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class DPXinWenDetailsActivity extends BaseActivity {
	private MCResource res;
	private List<CommonListBean> mList = new ArrayList<CommonListBean>();
	private CommonListBean cBean1;
	private ShopDetailBean cBean;
	private Bundle bun;
	/**
	 * Title and content default to empty strings, so setdata shows an empty title and page when no
	 * extras were passed.
	 */
	private String title = "";
	private String content = "";
	private TextView title_tv;
	private WebView webview;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ListViewAdapter3 mListViewAdapter;
	private ImageView imgv;
	private ShopBean bean;
	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(R.layout.activity_dpxinwen_details);
	}

	@Override
	protected void initView() {
		title_tv = (TextView) findViewById(res.getViewId("title_tv"));
		webview= (WebView) findViewById(res.getViewId("webview"));
		
		
		// Builds a default configuration and initialises the shared ImageLoader singleton with it.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(300))
				.imageScaleType(ImageScaleType.EXACTLY).build();
	
		bun = getIntent().getExtras();
		// Without extras, title and content stay empty and cBean stays null.
		if (null != bun) {
			title = bun.getString("title");
			content = bun.getString("content");
			cBean = new ShopDetailBean();
			// cBean holds only the id and title; no other fields are set here.
			cBean.setId(bun.getString("id"));
			cBean.setTitle(title);
			System.out.println("title="+title);
			System.out.println("content="+content);
		}
		setdata();
	
	}

	@Override
	protected void setOnClickListener() {

	}

	@Override
	protected void processLogic() {
		if (null != bean && IApplication.getInstance().getBooleanValue("isLogion") ) {
		
					
		}
	}
	
	
	@Override
	public void goBack(View v) {
		finish();
	}
	
	
	public void comment(View v) {
		Intent mIntent = new Intent(DPXinWenDetailsActivity.this,
				CommentAcytivity.class);
		// cBean's id is only set when the screen was opened with extras.
		mIntent.putExtra("goodsid", cBean.getId());
		startActivity(mIntent);
	}
	
	public void share(View v) {
		// Always passes true for silent and no platform.
		share(true,null);
	}
	private void share(boolean silent, String platform) {
		// 分享

		OnekeyShare oks = new OnekeyShare();
		// The notification, title and text are set only when cBean exists; the text is the item
		// title followed by the app name.
		if (cBean != null) {
			oks.setNotification(res.getDrawableId("ic_launcher"),
					Constant.appName);
			oks.setTitle(Constant.appName);
			oks.setText(cBean.getTitle() + "  --- 来自: " + Constant.appName);
		}
		
		oks.setSilent(true);
		oks.setShareContentCustomizeCallback(new ShareContentCustomize());
		// This later call decides the silent mode, so the earlier setSilent(true) has no lasting
		// effect.
		oks.setSilent(silent);
		// A platform is set only when one is given, and share(View) passes null.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// 隐藏分享面板上的项目
		oks.addHiddenPlatform(SinaWeibo.NAME);
		oks.addHiddenPlatform(SohuMicroBlog.NAME);
		oks.addHiddenPlatform(TencentWeibo.NAME);
		oks.addHiddenPlatform(WechatFavorite.NAME);
		oks.addHiddenPlatform(YouDao.NAME);
		oks.addHiddenPlatform(Yixin.NAME);
		oks.addHiddenPlatform(YixinMoments.NAME);
		oks.addHiddenPlatform(NetEaseMicroBlog.NAME);
		oks.show(DPXinWenDetailsActivity.this);
	}
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
	}
	private void setdata(){
		title_tv.setText(title);
		System.out.println("111111111111111111111111111111111111111111111111111");
		// The client is installed before the content loads, so a link tapped in the page goes
		// through HelloWebViewClient.
		webview.setWebViewClient(new HelloWebViewClient());
		System.out.println("222222222222222222222222222222222222222222222222222");
	    WebSettings webSettings = webview.getSettings();
	    // Scripts in the supplied HTML run because JavaScript is enabled here.
	    webSettings.setJavaScriptEnabled(true);
	    webSettings.setDefaultTextEncodingName("utf-8");
	    // The HTML is loaded inline as is, decoded as UTF-8.
	    webview.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);   
	}
	private class HelloWebViewClient extends WebViewClient { 
		  @Override 
		  public boolean shouldOverrideUrlLoading(WebView view, String url) {  
		   // Each link loads in this same WebView, and returning true reports the navigation as
		   // handled, so no outside browser is opened.
		   view.loadUrl(url); 
		   return true; 
		  } 
		   
	} 

}
