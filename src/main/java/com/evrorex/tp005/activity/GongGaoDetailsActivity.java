/*
 * Shows a single announcement. Its title, date and HTML body come from intent extras and are
 * rendered in text views and a WebView, with handlers for commenting and sharing. initView reads
 * the extras into fields, builds cBean from the id and title, and then calls setdata to format the
 * date and load the HTML. comment() and share() later read cBean, and onFinish only defers to the
 * superclass.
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

import java.util.ArrayList;
import java.util.List;

/**
 * @说明：详情页
 */
public class GongGaoDetailsActivity extends BaseActivity {
	/**
	 * Copied from intent extras in initView and rendered by setdata.
	 */
	private String title,content,addtime;
	private Bundle bun;
	private MCResource res;
	private ShopBean bean;
	private ListViewAdapter3 mListViewAdapter;
	private List<CommonListBean> mList = new ArrayList<>();
	private ShopDetailBean cBean;
	private CommonListBean cBean1;
	private TextView title_tv,time_tv,auther_tv,content_tv;
	private LinearLayout imgv_lin;
	private String url;
	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		this.setContentView(R.layout.activity_gonggao_details);
	}

	@Override
	protected void initView() {
		title_tv = (TextView) findViewById(res.getViewId("title_tv"));
		time_tv = (TextView) findViewById(res.getViewId("time_tv"));
		webview = (WebView) findViewById(res.getViewId("webview"));
		
		bun = this.getIntent().getExtras();
		// Without extras, title, content, addtime and cBean stay null, and setdata still runs with
		// those values.
		if(bun!=null){
			title = bun.getString("title");
			content = bun.getString("content");
			addtime = bun.getString("addtime");
			cBean = new ShopDetailBean();
			// This id becomes the goodsid extra that comment() passes to the comment screen.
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
		if(bean!=null && IApplication.getInstance().getBooleanValue("isLogion")) {
		}

	}
	@Override
	public void goBack(View v) {
		finish();
	}

	public void comment(View v) {
		Intent intent = new Intent(this, CommentAcytivity.class);
		intent.putExtra("goodsid", cBean.getId());
		startActivity(intent);
	}
	
	public void share(View v) {
		// The share button passes silent=true and no platform, so setPlatform is skipped below.
		share(true, null);		
	}
	private void share(boolean silent, String platform) {
		OnekeyShare oks = new OnekeyShare();
		// Notification, title and text are set only when cBean exists, which means the screen was
		// opened with extras. The text is the announcement title followed by the app name.
		if(cBean!=null){
			// 分享时Notification的图标和文字
			oks.setNotification(res.getDrawableId("ic_launcher"), Constant.appName);
			// title标题，微信、QQ和QQ空间等平台使用
			oks.setTitle(Constant.appName);
			// text是分享文本，所有平台都需要这个字段
			oks.setText(cBean.getTitle()+"  --- 来自: "+Constant.appName);
		}

		// 是否直接分享
		oks.setSilent(true);
		// 构造分享内容定制回调方法
		oks.setShareContentCustomizeCallback(new ShareContentCustomize());
		
		// This later call overrides the setSilent(true) above, so the silent argument decides the
		// final mode.
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}

        //隐藏的平台
		oks.addHiddenPlatform(SinaWeibo.NAME);
		oks.addHiddenPlatform(SohuMicroBlog.NAME);
		oks.addHiddenPlatform(TencentWeibo.NAME);
		oks.addHiddenPlatform(WechatFavorite.NAME); // 微信收藏
		oks.addHiddenPlatform(YouDao.NAME);
		oks.addHiddenPlatform(Yixin.NAME); 
		oks.addHiddenPlatform(YixinMoments.NAME);
		oks.addHiddenPlatform(NetEaseMicroBlog.NAME);
		// Every platform added as hidden above is left out of the share menu that show opens.
		oks.show(this);
	
	}
	@Override
	public void onFinish(boolean success, String respond,String threadName) {
		super.onFinish(success, respond,threadName);	
	}
	
	/**
	 * Assigned in initView and configured in setdata.
	 */
	private WebView webview;
	private void setdata(){
		// addtime goes through ToolUtils.formatTime with the pattern yyyy-MM-dd before it is
		// displayed.
		String times = ToolUtils.formatTime(addtime, "yyyy-MM-dd");
		time_tv.setText(times);
		title_tv.setText(title);
		
		webview.setWebViewClient(new HelloWebViewClient());
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");//这里是解决中文乱码的方式
        // With a null base URL, the content string is loaded as inline HTML in UTF-8, and
        // JavaScript is enabled by the settings above.
        webview.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
		
	}
	 //WebViewClient is used to help WebView handle a variety of notifications, such as errors or form submission.
    //这里shouldOverrideUrlLoading函数，用于加载URL到WebView中显示，否则只调用系统应用打开了
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in this view and returning true keeps each tapped link inside the
            // screen.
            view.loadUrl(url);
            return true;
        }
    }
}
