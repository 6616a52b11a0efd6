/*
 * Shows the detail page for one item whose id comes in the launching intent's extras under "id".
 * initView binds the views, sets up image loading and sizes the image strip from the screen width.
 * processLogic sends a detail request tagged "detail", and onFinish parses the JSON reply into
 * cBean and fills the views through setdata. comment and share both read cBean, so until a reply
 * parses, comment does nothing and share opens without a title, text or image.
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

public class HangQingDetailsActivity extends BaseActivity {

	private ListViewAdapter3 mListViewAdapter;
	private MCResource res;
	private WebView webview;
	private ShopBean bean;
	/**
	 * Parsed detail reply; it stays null until a "detail" response parses, and comment and share
	 * depend on it.
	 */
	private ShopDetailBean cBean;
	private CommonListBean cBean1;
	private ImageView imgv;
	private ImageLoader imageLoader;
	private AlwaysMarqueeTextView tv_title;
	private TextView content_tv;
	private TextView name_tv,time_tv,auther_tv;
	private LinearLayout imgv_lin;
	private List<CommonListBean> mList=new ArrayList<CommonListBean>();
	/**
	 * setdata sets both to the thumbnail URL: img decides whether the image strip is shown, and
	 * imgss is the image handed to the share dialog.
	 */
	private String img,imgss;
	private String page="1";
	private String pagesize="50";
	private DisplayImageOptions options;
	private Bundle bun;
	/**
	 * Stays "" when the intent has no extras; becomes null if extras exist but carry no "id".
	 */
	private String itemid="";
	/**
	 * Pixel size of the default display, read once in initView.
	 */
	private int screenWidth, screenHeigh;
	private String logo="";
	@Override
	protected void setContentView() {
		res=MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_hangqing_details"));
	}
	
	@Override
	protected void initView() {
		tv_title=(AlwaysMarqueeTextView)findViewById(R.id.tv_title);
		name_tv=(TextView)findViewById(res.getViewId("name_tv"));
		imgv=(ImageView)findViewById(res.getViewId("imgv"));
		time_tv=(TextView)findViewById(res.getViewId("time_tv"));
		webview=(WebView)findViewById(res.getViewId("webview"));
		content_tv=(TextView)findViewById(res.getViewId("content_tv"));
		imgv_lin=(LinearLayout)findViewById(res.getViewId("imgv_lin"));
		auther_tv=(TextView)findViewById(res.getViewId("auther_tv"));
		   /*--------------imageloadingv配置--------------*/
        ImageLoaderConfiguration config= new ImageLoaderConfiguration.Builder(this).build();
        imageLoader=ImageLoader.getInstance();
        imageLoader.init(config);
        
        // Thumbnails are scaled to fill the view exactly, cached in memory and on disk, and faded
        // in over 300 ms.
        options=new DisplayImageOptions.Builder()
        .imageScaleType(ImageScaleType.EXACTLY)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();

		// getExtras returns null when nothing was put on the intent, so the request is then sent
		// with an empty id.
		bun=getIntent().getExtras();
		if(bun!=null){
			 itemid=bun.getString("id");
		} 
		
		
		 DisplayMetrics dm = new DisplayMetrics();
         getWindowManager().getDefaultDisplay().getMetrics(dm);
         screenWidth = dm.widthPixels;
         Log.d("屏幕宽", screenWidth + "");
         screenHeigh = dm.heightPixels;
         Log.d("屏幕高", screenHeigh + "");
         getWindow().getAttributes();
         // 图片区域高度为屏幕宽度的三分之二
         ViewGroup.LayoutParams layoutParams = imgv_lin.getLayoutParams();
         // Division happens before multiplication, so the height is rounded down to a multiple of
         // two: a width of 1080 gives 1080/3=360, times 2 is 720; a width of 1000 gives 333*2=666.
         layoutParams.height=screenWidth/3*2; 
         imgv_lin.setLayoutParams(layoutParams);
	}


	@Override
	protected void setOnClickListener() {
		
	}

	
	@Override
	protected void processLogic() {
		// The reply returns to onFinish, which only acts on the thread name "detail" passed here.
		request=HttpFactory.getHQDetails(HangQingDetailsActivity.this, this, "hangqingxq", itemid, "detail");
		request.setDebug(true);
		if(bean!=null&&IApplication.getInstance().getBooleanValue("isLogion")){
			
		}
	}
	@Override
	public void goBack(View v) {
		finish();
	}
	
	/**
	 * 评论
	 * @param v
	 */
	public void comment(View v){
		// Without a parsed detail there is no id to pass on.
		if (cBean == null) {
			return;
		}
		Intent intent=new Intent(HangQingDetailsActivity.this,CommentAcytivity.class);
		// The comment screen receives the detail id under the key "goodsid".
		intent.putExtra("goodsid", cBean.getId());
		startActivity(intent);
	}
	/**分享
	 * @param v
	 */
	public void share(View v){
		// Silent mode with no preset platform, so the user picks a target in the share dialog.
		share(true,null);
	}
	
	  private void share(boolean silent, String platform) {
	        OnekeyShare oks = new OnekeyShare();
	        // All share content comes from cBean and imgss; before the detail loads, the dialog is
	        // shown with none of it.
	        if(cBean!=null){
		 		// 分享时Notification的图标和文字
		    	oks.setNotification(res.getDrawableId("ic_launcher"),Constant.appName);
		 		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		 		oks.setTitle(Constant.appName);
		 		// text是分享文本，所有平台都需要这个字段
		 		oks.setText(cBean.getTitle() +  "http://www.shop-portal.example  --- 来自: "+Constant.appName);
		        oks.setImageUrl(imgss);
	        }
	        
	        oks.setSilent(true);
	        oks.setShareContentCustomizeCallback(new ShareContentCustomize());
	        
	        
	        // This later call overrides the setSilent(true) above, so the silent argument is what
	        // takes effect.
	        oks.setSilent(silent);
	        // With a null platform the dialog lists every platform that is not hidden below.
	        if (platform != null) {
	            oks.setPlatform(platform);
	        }
	        
	        // 去掉被屏蔽的平台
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
		super.onFinish(success, respond, threadName);
		// Failed requests and replies with other thread names are left to the base class only.
		if(success&&"detail".equals(threadName)){
			cBean=new ShopDetailBean();
			try{
				// A JSONException sets cBean back to null, so views keep their old content and
				// comment and share stay inactive.
				cBean=JSON.parseObject(respond, ShopDetailBean.class);
			}catch(JSONException e){
				cBean=null;
			}
			if(cBean!=null){
				setdata(cBean);
			}
		}
	}
	private void setdata(ShopDetailBean bean) {
		// The same thumbnail URL feeds both on-screen display and sharing.
		img=bean.getThumb();
		imgss=bean.getThumb();
		content_tv.setText(bean.getContent());
		name_tv.setText(bean.getTitle());
		tv_title.setText(bean.getTitle());
		auther_tv.setText("作者："+bean.getUsername());
		// Only the add time is shown, formatted as a date without the time of day.
		String times = ToolUtils.formatTime(bean.getAddtime(),"yyyy-MM-dd");
		ToolUtils.formatTime(bean.getFromtime(),"yyyy-MM-dd HH:mm");
		time_tv.setText(times);
		// A null or empty thumbnail hides the whole image strip rather than leaving an empty box.
		if (!TextUtils.isEmpty(img)) {
			imgv_lin.setVisibility(View.VISIBLE);
			imgv.setBackgroundDrawable(null);
			imageLoader.displayImage(img, imgv,options);
		} else {
			imgv_lin.setVisibility(View.GONE);
		}
		 String contents = bean.getContent();
		 // The content is also set as plain text above; here the same string is rendered as HTML
		 // with JavaScript on.
		 webview.setWebViewClient(new HelloWebViewClient ());
		 WebSettings webSettings = webview.getSettings();  
		 webSettings.setJavaScriptEnabled(true);  
		 webSettings.setDefaultTextEncodingName("utf-8");
		 // A null base URL means the HTML is loaded with no page origin, so relative links in it
		 // have nothing to resolve against.
		 webview.loadDataWithBaseURL(null, contents, "text/html", "UTF-8", null);
	}
	/**
	 * Links tapped inside the content load in this same WebView; returning true tells the WebView
	 * the app has handled the URL itself.
	 */
	private class HelloWebViewClient extends WebViewClient { 
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        view.loadUrl(url); 
	        return true;
	    }
	}
}
