/*
 * Shows one detail record fetched by id. initView reads the id and a share image from the
 * launching intent and sizes the image pager. processLogic requests the record under the thread
 * name "detail". The response comes back through onFinish, is parsed with fastjson into cBean, and
 * setdata fills the text views, the contact lines, the HTML body and a pager of up to three
 * thumbnails. cBean is the state the click handlers share: comment and both dial handlers return
 * early until it is set, while share opens its panel without the record's text.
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
import com.evrorex.tp005.adapter.ListViewAdapter3;
import com.evrorex.tp005.adapter.MyPagerAdapter3;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.bean.ShopBean;
import com.evrorex.tp005.bean.ShopDetailBean;
import com.evrorex.tp005.bean.ShopImgBean;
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

public class ZhaoShangDetailsActivity extends BaseActivity {
	/**
	 * Looks up layout and view ids by name; it is assigned in setContentView, so initView depends
	 * on that method having run first.
	 */
	private MCResource res;
	
	private ListViewAdapter3 mListViewAdapter;
	private List<CommonListBean> mList = new ArrayList<CommonListBean>();
	private String page = "1";
	private String pagesize = "50";
	
	/**
	 * Record id from the intent extra "id"; it stays empty when no extras are passed and is sent
	 * as is with the detail request.
	 */
	private String itemid = "";
	private Bundle bun;
	private String logo = "";
	private ShopBean bean;
	/**
	 * Parsed detail record, null until a "detail" response parses; every click handler reads it.
	 */
	private ShopDetailBean cBean;
	private CommonListBean cBean1;
	private ImageLoader imageLoader;
	private TextView name_tv,truename_tv,content_tv,dot_tv,dots_tv;
	private AlwaysMarqueeTextView tv_title;
	private ImageView imgv;
	private TextView time_tv,didian_tv,gongsi_tv,hit_tv,auther_tv,lianxi_tv,qq_tv;
	private DisplayImageOptions options;
	private WebView webview;
	/**
	 * Number of thumbnails that produced a page, from 0 to 3, shown in dots_tv as the total.
	 */
	private int tupian_size;
	private int currentItem = 0;
	private int oldPosition = 0;
	private FrameLayout vp_lin;
	
	private ViewPager viewPager;
	private ShopImgBean imgList = new ShopImgBean();
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private MyPagerAdapter3 adapter;
	private int screenWidth;
	private int screenHeigh;
	private String url;
	private String img;
	/**
	 * Image address passed in as the extra "imgss"; it is used only as the share image.
	 */
	private String imgss;
	
	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_zhaoshang_details"));
	}

	@Override
	protected void initView() {
		tv_title=(AlwaysMarqueeTextView) findViewById(R.id.tv_title);
		name_tv=(TextView) findViewById(res.getViewId("name_tv"));
		lianxi_tv=(TextView) findViewById(res.getViewId("lianxi_tv"));
		qq_tv=(TextView) findViewById(res.getViewId("qq_tv"));
		imgv = (ImageView) findViewById(res.getViewId("imgv"));
		time_tv = (TextView) findViewById(res.getViewId("time_tv"));
		didian_tv = (TextView) findViewById(res.getViewId("didian_tv"));
		gongsi_tv = (TextView) findViewById(res.getViewId("gongsi_tv"));
		hit_tv = (TextView) findViewById(res.getViewId("hit_tv"));
		webview = (WebView) findViewById(res.getViewId("webview"));
		truename_tv = (TextView) findViewById(res.getViewId("truename_tv"));
		content_tv = (TextView) findViewById(res.getViewId("content_tv"));
		dot_tv = (TextView) findViewById(res.getViewId("dot_tv"));
		dots_tv = (TextView) findViewById(res.getViewId("dots_tv"));
		vp_lin = (FrameLayout) findViewById(res.getViewId("vp_lin"));
		viewPager = (ViewPager) findViewById(res.getViewId("vp"));
		auther_tv = (TextView) findViewById(res.getViewId("auther_tv"));
		// 初始化imageLoader 否则会报错
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				ZhaoShangDetailsActivity.this).build();
		// ImageLoader is a process-wide singleton; it is initialised here with a default
		// configuration before appendImg calls displayImage.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		// Images are cached in memory and on disk and fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.imageScaleType(ImageScaleType.EXACTLY) /* 设置图片以何种比例缩放 */
				.build();
		bun = getIntent().getExtras();
		if (bun != null) {
			itemid = bun.getString("id");
			imgss = bun.getString("imgss");
		}
		/* 得到屏幕尺寸 */
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm with the display size in pixels; only the width sizes the pager.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		/* 屏幕宽度(像素) */
		screenWidth = dm.widthPixels;
		Log.d("屏幕宽", screenWidth + "");
		/* 屏幕高度(像素) */
		screenHeigh = dm.heightPixels;
		Log.d("屏幕高", screenHeigh + "");
		getWindow().getAttributes(); // 获取窗口当前的参数值
		// 设置轮播图的高度，为屏幕宽度的2/3
		ViewGroup.LayoutParams layoutParams = viewPager
				.getLayoutParams();
		// Integer division is done first, so the height can fall short of two thirds by a pixel.
		layoutParams.height = (screenWidth / 3) * 2;
		// For a 1080-pixel-wide screen the pager gets 360 * 2 = 720 pixels; for 1000 it gets 333 *
		// 2 = 666.
		viewPager.setLayoutParams(layoutParams);
	}

	@Override
	protected void setOnClickListener() {
	}

	@Override
	protected void processLogic() {
		// The response returns through onFinish with the thread name "detail", which is how it is
		// told apart there.
		request = HttpFactory.getZSDetails(this, this,
				"infoxq", itemid, "detail");
		request.setDebug(true);
		if (bean != null && IApplication.getInstance().getBooleanValue("isLogion")) {
		}
	}

	@Override
	public void goBack(View view) {
		finish();
	}

	/**
	 * 评论
	 * @param view
	 */
	public void comment(View view) {
		// cBean is assigned only after the detail request succeeds; until then the tap does nothing.
		if (cBean == null) {
			return;
		}
		// The comment screen receives the record's id under the key "goodsid".
		Intent intent=new Intent(ZhaoShangDetailsActivity.this, CommentAcytivity.class);
		intent.putExtra("goodsid", cBean.getId());
		startActivity(intent);
	}

	/**
	 * 分享
	 * @param view
	 */
	public void share(View view) {
		// Silent mode with no fixed platform, so the panel offers every platform not hidden in the
		// method below.
		share(true,null);
	}

	/**
	 * Builds a one-key share panel. The title, text and image are set only once the record has
	 * loaded.
	 */
	private void share(boolean silent,String platform){

		OnekeyShare oks = new OnekeyShare();

		// title标题，微信、QQ和QQ空间等平台使用
		if(cBean!=null) {
			oks.setNotification(res.getDrawableId("ic_launcher"), Constant.appName);

			oks.setTitle(Constant.appName);

			// Share text is the title, followed by the site address and a suffix naming the app.
			oks.setText(cBean.getTitle() + "http://www.portal.example" + "  --- 来自: " + Constant.appName);

			oks.setImageUrl(imgss);
		}
		oks.setSilent(true);

		oks.setShareContentCustomizeCallback(new ShareContentCustomize());
		oks.setSilent(silent);
		if(platform != null){
			oks.setPlatform(platform);
		}
		// Eight platforms are left out of the share panel.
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
		// The base handler runs first; only a successful "detail" response is handled here.
		super.onFinish(success, respond, threadName);
		if (success) {
			if ("detail".equals(threadName)) {
				cBean = new ShopDetailBean();
				try {
					// A body that fastjson cannot parse leaves cBean null, so setdata is skipped
					// and the views keep what the layout shows.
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
	 * Fills the screen from the record. It reads the cBean field, which onFinish has just set to
	 * the same object as bean.
	 */
	private void setdata(ShopDetailBean bean) {
		try{
			imgList = new ShopImgBean();
			// The img field holds a nested JSON string. A parse error is swallowed so the text
			// fields below are still filled, and a null result skips the pager.
			imgList = JSON.parseObject(cBean.getImg(), ShopImgBean.class);
			if(imgList!=null){
				bannerDisplay();
			}
		}catch (Exception e){
			
		}
		content_tv.setText(cBean.getContent());
		hit_tv.setText(cBean.getHits());
		tv_title.setText(cBean.getTitle());
		name_tv.setText(cBean.getTitle());
		auther_tv.setText("作者："+cBean.getUsername());
		// addtime is formatted by ToolUtils with the pattern yyyy-MM-dd.
		String times = ToolUtils.formatTime(cBean.getAddtime(), "yyyy-MM-dd");
		time_tv.setText(times);
		gongsi_tv.setText(cBean.getCompany());
		didian_tv.setText(cBean.getAreaname());
		truename_tv.setText("联系人："+cBean.getUsername());
		// Telephone is listed before mobile: telephone "a" and mobile "b" give "联系电话：a,b". When
		// only one is set, only that one is shown. With neither, the line is hidden.
		if(!TextUtils.isEmpty(cBean.getMobile()) && !TextUtils.isEmpty(cBean.getTelephone())){
			lianxi_tv.setText("联系电话："+cBean.getTelephone() +"," + cBean.getMobile());
		}else if(!TextUtils.isEmpty(cBean.getTelephone()) && TextUtils.isEmpty(cBean.getMobile())){
			lianxi_tv.setText("联系电话："+cBean.getTelephone());
		}else if(TextUtils.isEmpty(cBean.getTelephone()) && !TextUtils.isEmpty(cBean.getMobile())){
			lianxi_tv.setText("联系电话："+cBean.getMobile());
		}else{
			lianxi_tv.setVisibility(View.GONE);
		}
		
		// The QQ line is hidden when the record has no QQ number.
		if(!TextUtils.isEmpty(cBean.getQq())){
			qq_tv.setText("QQ:"+cBean.getQq());
		}else{
			qq_tv.setVisibility(View.GONE);
		}
		
		String contents = cBean.getContent();
		webview.setWebViewClient(new HelloWebViewClient());
		WebSettings webSettings = webview.getSettings();
		// Scripts and file access are turned off for the record's HTML body.
		webSettings.setJavaScriptEnabled(false);
		webSettings.setAllowFileAccess(false);
		webSettings.setDefaultTextEncodingName("utf-8");
		// The raw HTML is loaded as is, decoded as UTF-8.
		webview.loadDataWithBaseURL(null, contents, "text/html", "UTF-8", null);
	}
	/**
	 * Keeps link taps inside this WebView. It loads the address itself and returns true, so the
	 * tap is not passed to another app.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
	
	/**
	 * Adds one page per non-empty thumbnail, in the order thumb, thumb1, thumb2, so a record with
	 * only thumb and thumb2 yields two pages. The pager frame is made visible only when at least
	 * one page exists.
	 */
	private void appendImg(){
		ImageView iv0 = new ImageView(this);
		ImageView iv1 = new ImageView(this);
		ImageView iv2 = new ImageView(this);
		if (!TextUtils.isEmpty(imgList.getThumb())){
			imageLoader.displayImage(imgList.getThumb(), iv0, options);
			imageViews.add(iv0);
		}
		if (!TextUtils.isEmpty(imgList.getThumb1())){
			imageLoader.displayImage(imgList.getThumb1(), iv1, options);
			imageViews.add(iv1);
		}
		if (!TextUtils.isEmpty(imgList.getThumb2())){
			imageLoader.displayImage(imgList.getThumb2(), iv2, options);
			imageViews.add(iv2);
		}
		tupian_size = imageViews.size();
		if(tupian_size>0){
			vp_lin.setVisibility(View.VISIBLE);
		}
		System.out.println("tupian_size="+tupian_size);
		dots_tv.setText(String.valueOf(tupian_size));
	}
	
	/**
	 * Builds the pager from the pages that appendImg collected; the adapter also receives imgList.
	 */
	private void bannerDisplay() {
		appendImg(); 
		adapter = new MyPagerAdapter3(ZhaoShangDetailsActivity.this,
				imageViews, imgList);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based, so the second page shows 2 beside the total in
				// dots_tv.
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
	 * Dial handler for the telephone number; it returns early until the record has loaded.
	 */
	public void phone(View view) {
		if (cBean == null) {
			return;
		}
		isPhone();
	}
	
	/**
	 * Asks for confirmation before dialing. ACTION_CALL places the call at once rather than
	 * opening the dialer, and Android allows it only with the call-phone permission. With no
	 * number, a short toast is shown instead.
	 */
	private void isPhone() {
		if(!TextUtils.isEmpty(cBean.getTelephone())){
			ToolUtils.showInfoDialog(ZhaoShangDetailsActivity.this, "是否拨打:"+cBean.getTelephone(), "温馨提示:", "确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The number is read from cBean when the user confirms, not when the
						// dialog opens.
						startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+
								cBean.getTelephone())));
						dialog.dismiss();
					}
				}, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		}else{
			Toast.makeText(ZhaoShangDetailsActivity.this, "暂无联系号码", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Same as phone, but for the mobile number.
	 */
	public void phone1(View view) {
		if (cBean == null) {
			return;
		}
		isPhone1();
	}
	
	private void isPhone1() {
		if(!TextUtils.isEmpty(cBean.getMobile())){
			ToolUtils.showInfoDialog(ZhaoShangDetailsActivity.this, "是否拨打:"+cBean.getMobile(), "温馨提示:", "确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+
								cBean.getMobile())));
						dialog.dismiss();
					}
				}, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		}else{
			Toast.makeText(ZhaoShangDetailsActivity.this, "暂无联系号码", Toast.LENGTH_SHORT).show();
		}
	}
}
