/*
 * Shows one job posting's details. initView reads the "id" extra into itemid and sizes the image
 * strip from the screen width. processLogic then sends a detail request tagged "detail". onFinish
 * parses the reply into cBean and hands it to setdata, which fills the labels, loads the thumbnail
 * and puts the HTML body into the WebView. The share and comment actions read cBean later, so they
 * only carry real data once that reply has arrived. res is assigned in setContentView and used by
 * initView to find views, so setContentView must run first.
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

public class RenCaiDetailsActivity extends BaseActivity{
	
	/**
	 * Looks up layout and view ids by name; every findViewById in initView except the title goes
	 * through it.
	 */
	private MCResource res;
	private LinearLayout imgv_lin;
	private ImageView imgv;
	private TextView time_tv;
	private WebView webview;
	private TextView shixian_tv;
	private TextView content_tv;
	private TextView xingbie_tv;
	private TextView num_tv;
	private TextView type_tv;
	private TextView xueli_tv;
	private TextView hunyin_tv;
	private TextView nianling_tv;
	private TextView jingyan_tv;
	private AlwaysMarqueeTextView tv_title;
	private TextView name_tv;
	private TextView jiage_tv;
	private TextView gongsi_tv;
	private TextView gongzi_tv;
	private TextView didian_tv;
	private Bundle bun;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	/**
	 * Holds the intent's "id" extra once initView has run, and is sent as the item key in the
	 * detail request; it stays "" when there are no extras.
	 */
	private String itemid="";
	private String logo="";
	/**
	 * img and imgss both get the same thumbnail URL in setdata: img decides whether the image is
	 * shown, and imgss is the image attached to a share.
	 */
	private String img;
	private String imgss;
	
	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_rencai_details"));
	}

	@Override
	protected void initView() {
		tv_title = (AlwaysMarqueeTextView) findViewById(R.id.tv_title);

		name_tv = (TextView) findViewById(res.getViewId("name_tv"));
		imgv = (ImageView) findViewById(res.getViewId("imgv"));
		time_tv = (TextView) findViewById(res.getViewId("time_tv"));
		shixian_tv = (TextView) findViewById(res.getViewId("shixian_tv"));
		xingbie_tv = (TextView) findViewById(res.getViewId("xingbie_tv"));
		gongzi_tv = (TextView) findViewById(res.getViewId("gongzi_tv"));
		num_tv = (TextView) findViewById(res.getViewId("num_tv"));
		type_tv = (TextView) findViewById(res.getViewId("type_tv"));
		didian_tv = (TextView) findViewById(res.getViewId("didian_tv"));
		xueli_tv = (TextView) findViewById(res.getViewId("xueli_tv"));
		hunyin_tv = (TextView) findViewById(res.getViewId("hunyin_tv"));
		nianling_tv = (TextView) findViewById(res.getViewId("nianling_tv"));
		jingyan_tv = (TextView) findViewById(res.getViewId("jingyan_tv"));
		jiage_tv = (TextView) findViewById(res.getViewId("jiage_tv"));
		webview = (WebView) findViewById(res.getViewId("webview"));
		content_tv = (TextView) findViewById(res.getViewId("content_tv"));
		imgv_lin = (LinearLayout) findViewById(res.getViewId("imgv_lin"));
		gongsi_tv = (TextView) findViewById(res.getViewId("gongsi_tv"));

		// 创建ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				RenCaiDetailsActivity.this).build();
		// The loader is the library's shared instance, set up with a default configuration built
		// from this activity.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		// 创建显示图片的参数
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(300)) // 图片加载完成后渐入的动画时间
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
		
		//获取页面跳转携带的参数
		bun =getIntent().getExtras();
		    if(bun!=null){
		    	itemid=bun.getString("id");  
		    }
		    
		    /*****************获取设备屏幕高宽的像素********************/
			//获取设备屏幕高宽的像素
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			  // Width feeds the image-strip height below; the height is only logged.
			  screenWidth = dm.widthPixels;
			 Log.d("屏幕宽",screenWidth+"");
			  screenHeigh = dm.heightPixels;
			 Log.d("屏幕高",screenHeigh+"");
			 //获取窗口的参数
				getWindow().getAttributes();
				ViewGroup.LayoutParams lp = imgv_lin.getLayoutParams();
				// The image area keeps a 3:2 ratio against the screen width.
				lp.height= (screenWidth/3)*2;
				imgv_lin.setLayoutParams(lp);
			
	}

	@Override
	protected void setOnClickListener() {
	}
	private int screenWidth;
	private int screenHeigh;
	private String page = "1";
	private String pagesize="50";
	private List<CommonListBean> mList=new ArrayList<CommonListBean>();
	private CommonListBean cBean1;
	private ListViewAdapter3 mListViewAdapter;
	private ShopBean bean ;
	private ShopDetailBean cBean ;
	@Override
	protected void processLogic() {
		// The "detail" tag is the threadName that onFinish matches to route this reply to setdata.
		request = HttpFactory.getRCDetails(this, this,"jobxq",itemid,"detail");
		request.setDebug(true);
		if(bean!=null){
		if(IApplication.getInstance().getBooleanValue("isLogion")){
				
		}}
	}

	/** 返回 */
	@Override
	public void goBack(View v) {
		finish();
	}

	/** 分享 */
	public void share(View v) {
		// The button path always shares silently and with no preset platform.
		share(true,null);
	}

	/**
	 * 分享功能
	 * 
	 * @param silent
	 *            是否隐藏编辑页面
	 */
	@SuppressWarnings("deprecation")
	private void share(boolean silent,String platform) {
		// 初始化分享参数
		OnekeyShare oks = new OnekeyShare();
		if (cBean != null) {
			oks.setNotification(res.getDrawableId("ic_launcher"), Constant.appName);
			oks.setTitle(Constant.appName);
			oks.setText(cBean.getTitle() +"http://www.jobs.example  ---"
					+ " 来自: " + Constant.appName);
			oks.setImageUrl(imgss);
		}
		// The later setSilent(silent) call replaces this value, so the caller's flag decides.
		oks.setSilent(true);
		oks.setShareContentCustomizeCallback(new ShareContentCustomize());

		oks.setSilent(silent);

		// With a null platform no target is preset; the platforms added below are left out of the
		// share list.
		if(platform != null) {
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
	public void comment(View v){
		// Does nothing until a detail reply has been parsed into cBean.
		if (cBean == null) {
			return;
		}
		Intent intent = new Intent(RenCaiDetailsActivity.this, CommentAcytivity.class);
		// Passes the posting's id under the "goodsid" key.
		intent.putExtra("goodsid", cBean.getId());
		startActivity(intent);
	}
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success) {
			// Only successful "detail" replies are handled here; everything else is left to the
			// base class.
			if ("detail".equals(threadName)) {
				cBean = new ShopDetailBean();
				// The response body is parsed into the bean that the share and comment actions
				// read later; until this runs, share sends no title or image, and comment does
				// nothing.
				try {
					cBean = JSON.parseObject(respond, ShopDetailBean.class);
				} catch (JSONException e) {
					cBean = null;
				}
				// setdata runs only for a parsed bean, so the labels keep their layout text when
				// parsing fails.
				if (cBean != null) {
					setdata(cBean);
				}
			} 
		}
	}

	
	private void setdata(ShopDetailBean bean){
		img=bean.getThumb();
		imgss=bean.getThumb();
		
		content_tv.setText(bean.getContent());
		name_tv.setText(bean.getTitle());
		tv_title.setText(bean.getTitle());
		didian_tv.setText(bean.getAreaname());
		// Maps "0" to "no limit" and "1" to "unmarried"; any other value leaves the label
		// unchanged.
		if(bean.getMarriage().equals("0")){
			hunyin_tv.setText("不限");
		}else if(bean.getMarriage().equals("1")){
			hunyin_tv.setText("未婚");
		}
		// "0" means valid long term; any other value is shown as days, so "30" becomes "30天".
		if(bean.getTotime().equals("0")){
			shixian_tv.setText("长期有效");
		}else{
			shixian_tv.setText(bean.getTotime()+"天");
		}
		
		// Only "1" gives full-time; every other value, including an empty one, shows part-time.
		if(bean.getType().equals("1")){
			type_tv.setText("全职");
		}else{
			type_tv.setText("兼职");
		}
		
		num_tv.setText(bean.getTotal()+"人");
		
		// "1" is male and "0" is female; anything else shows "no restriction".
		if(bean.getSex().equals("1")){
			xingbie_tv.setText("男");
		}else if(bean.getSex().equals("0")){
			xingbie_tv.setText("女");
		}else{
			xingbie_tv.setText("无限制");
		}
		// Salary arrives in units and is shown in thousands with integer division. Both values are
		// parsed before the zero check, so a non-numeric or null field throws here even when the
		// "negotiable" text would be shown.
		Long minSalaryK= Long.parseLong(bean.getMinsalary())/1000;
		Long maxSalaryK = Long.parseLong(bean.getMaxsalary())/1000;
		if(!bean.getMinsalary().equals("0") && !bean.getMaxsalary().equals("0")){
			// For example, "8500" and "12000" become 8 and 12 and display as 【8K-12K】; if either
			// raw value is "0", "negotiable" is shown instead.
			jiage_tv.setText("【"+ minSalaryK +"K-"+ maxSalaryK +"K】");
		}else{
			jiage_tv.setText("薪资面议");
		}
		
		// The default text appears only when both ages are "0"; a single zero still prints a range
		// such as "0-35岁".
		if(bean.getMaxage().equals("0") && bean.getMinage().equals("0")){
			nianling_tv.setText("18岁以上");
		}else{
			nianling_tv.setText(bean.getMinage()+"-"+bean.getMaxage()+"岁");
		}
		if(bean.getExperience().equals("0")){
			jingyan_tv.setText("无经验要求");
		}else{
			jingyan_tv.setText(bean.getExperience()+"年以上工作经验");
		}
		gongsi_tv.setText(bean.getCompany());
		
		/***************署名时间****************/
		String times= ToolUtils.formatTime(bean.getAddtime(), "yyyy-MM-dd");
		String fromtimes = ToolUtils.formatTime(bean.getFromtime(), "yyyy-MM-dd HH:mm");
		
		time_tv.setText(times);
		
		// An empty or null thumbnail hides the whole image container, not just the ImageView.
		if (!TextUtils.isEmpty(img)) {
			imgv.setBackgroundDrawable(null);
			imageLoader.displayImage(img, imgv, options);
		}else{
			imgv_lin.setVisibility(View.GONE);
		}
		/*************Webview数据*************/
		String contents=bean.getContent();
	
		// Links tapped in the content open inside this WebView.
		WebViewClient mWebViewClient = new HelloWebViewClient();
		webview.setWebViewClient(mWebViewClient);
		
		WebSettings webSettings = webview.getSettings();
		// The body is loaded as an HTML string with no base URL and with JavaScript turned off.
		webSettings.setJavaScriptEnabled(false);
		webSettings.setDefaultTextEncodingName("utf-8");
		//加载数据
		webview.loadDataWithBaseURL(null, contents, "text/html", "UTF-8", null);
	}
	
	private class HelloWebViewClient extends WebViewClient {
	    
	    /**
	     * Returning true after loadUrl tells the WebView that this client already handled the
	     * navigation.
	     */
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        view.loadUrl(url);
	        return true;
	    }
	};
	
	}
