/*
 * Shows the details of one message, taking its title, HTML content, add time and id from the
 * intent extras. initView reads the extras, stores the id and title in cBean, and then calls
 * setdata. setdata fills the date and title labels and renders the content as inline HTML in a
 * WebView with JavaScript enabled; links clicked in that page open in the same WebView. The share
 * button opens a OnekeyShare sheet, and the comment button starts the comment screen with the
 * message id.
 */
package com.evrorex.tp005.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.Constant;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.ShareContentCustomize;
import com.evrorex.tp005.adapter.ListViewAdapter3;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.bean.ShopBean;
import com.evrorex.tp005.bean.ShopDetailBean;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class XiaoXiDetailsActivity extends BaseActivity {
	private ShopBean bean;
	private ShopDetailBean cBean;
	private CommonListBean cBean1;
	private MCResource res;
	private TextView title_tv;
	private LinearLayout imgv_lin;
	private TextView name_tv;
	private TextView auther_tv;
	private TextView content_tv;
	private String title;
	private ListViewAdapter3 mListViewAdapter;
	private TextView time_tv;
	private String content;
	private String addtime;
	private Bundle bun;
	private WebView webview;
	private String url;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private int screenHeigh;
	private int screenWidth;
	private List<CommonListBean> mList = new ArrayList<CommonListBean>();

	@Override
	protected void setContentView() {
		// res has to exist before initView runs, because every view there is looked up by its name
		// through res.getViewId.
		res = MCResource.getInstance(this);
		setContentView(R.layout.activity_xiaoxi_details);
	}

	@Override
	protected void initView() {
		title_tv = (TextView) findViewById(res.getViewId("title_tv"));

		time_tv = (TextView) findViewById(res.getViewId("time_tv"));
		webview = (WebView) findViewById(res.getViewId("webview"));
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.imageScaleType(ImageScaleType.EXACTLY).build();
		// If the activity is started without extras, title, content and addtime stay null and
		// cBean is never created, but setdata still runs with those values.
		bun = getIntent().getExtras();
		if (null != bun) {
			title = bun.getString("title");
			content = bun.getString("content");
			addtime = bun.getString("addtime");
			// cBean is what comment and share read later: its id becomes the goodsid extra, and
			// its title goes into the share text.
			cBean = new ShopDetailBean();
			cBean.setId(bun.getString("id"));
			cBean.setTitle(title);
		}

		setdata();
	}

	@Override
	protected void setOnClickListener() {

	}

	@Override
	protected void processLogic() {
		if (bean != null) {
			if (IApplication.getInstance().getBooleanValue("isLogion")) {

			}
		}
	}

	/** 返回 */
	@Override
	public void goBack(View v) {
		finish();
	}

	/** 评论 */
	public void comment(View v) {
		Intent intent = new Intent(this, CommentAcytivity.class);
		// The id here is the "id" string taken from the launching intent in initView.
		intent.putExtra("goodsid", cBean.getId());
		startActivity(intent);

	}

	public void share(View v) {
		// The view handler always passes silent as true and no platform, so the share sheet starts
		// with no platform preset.
		share(true, null);
	}

	private void share(boolean silent, String platform) {
		OnekeyShare oks = new OnekeyShare();
		if (cBean != null) {
			oks.setNotification(res.getDrawableId("ic_launcher"),
					Constant.appName);
			oks.setTitle(Constant.appName);
			oks.setText(cBean.getTitle() + "  --- 来自: " + Constant.appName);
		}
		// This value is replaced by the setSilent(silent) call two lines below, so the silent
		// argument decides the final setting.
		oks.setSilent(true);
		oks.setShareContentCustomizeCallback(new ShareContentCustomize());
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// Eight platforms are hidden, so they do not appear in the share list.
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

	}

	/**
	 * 设置值或者view
	 */
	private void setdata() {
		// addtime is formatted with the pattern yyyy-MM-dd, so the label reads "发布时间：" followed by
		// a date of that form.
		String times = ToolUtils.formatTime(addtime, "yyyy-MM-dd");
		time_tv.setText("发布时间：" + times);
		title_tv.setText(title);

		// The client is set before any content loads, so that links followed from the rendered
		// HTML go through HelloWebViewClient.
		webview.setWebViewClient(new HelloWebViewClient());

		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8"); // 设置编码格式
		// Content is HTML passed inline as is; the explicit charset keeps non-ASCII text from being
		// decoded with the default encoding.
		webview.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
	}

	// 点击的链接在当前WebView中打开
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true marks the link as handled, so the page
			// replaces the current one in this same view.
			view.loadUrl(url);
			return true;
		}
	}

}
