/*
 * Shows the details of one purchase-request item. initView binds the views, sets up the image
 * loader, reads the item id from the "id" extra and sizes the image pager. processLogic sends a
 * request tagged "detail", and onFinish parses the reply into cBean and hands it to setdata, which
 * fills the text fields, the image banner and the HTML body. cBean is the state the handlers
 * share: comment, phone, phone1 and share all read it, and each one returns early or skips the
 * content while cBean is still null.
 */
package com.evrorex.tp005.activity;

import android.annotation.SuppressLint;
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

public class QiuGouDetailsActivity extends BaseActivity{
	/**
	 * Comes from the "id" extra and is sent as is in the detail request; it stays empty when the
	 * intent carries no extras.
	 */
	private String itemid = "";
	/**
	 * Stays null until a "detail" reply parses, and is set back to null when parsing throws, so
	 * every click handler checks it before using it.
	 */
	private ShopDetailBean cBean;
	private ShopBean bean;
	private TextView num_tv, name_tv, dot_tv, jiage_tv, baozhuang_tv,auther_tv,
			time_tv, gongsi_tv, didian_tv, lianxi_tv, truename_tv, dots_tv;
	private AlwaysMarqueeTextView tv_title;
	private CommonListBean cBean1;
	private List<CommonListBean> mList = new ArrayList<CommonListBean>();
	private ListViewAdapter3 mListViewAdapter;
	private String page = "1";
	private String pagesize = "50";
	private WebView webview;
	private MCResource res;
	private String amount = "", price = "", pack = "", title = "", logo = "";
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private int screenWidth, screenHeigh;
	private Bundle bun;
	private FrameLayout vp_lin;
	private ViewPager viewPager;
	private int currentItem = 0;
	private int oldPosition = 0;
	private int  tupian_size;
	private MyPagerAdapter3 adapter;
	private String url, img;
	/**
	 * Replaced in setdata with the parsed contents of the detail's img field, and read by
	 * appendImg and the pager adapter.
	 */
	private ShopImgBean imgList=new ShopImgBean();
	private List<ImageView> imageViews = new ArrayList<ImageView>();

	@Override
	protected void setContentView() {
		// res has to be set here because every view lookup in initView goes through res.getViewId.
		res=MCResource.getInstance(this);
		setContentView(R.layout.activity_qiugou_details);

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		tv_title=(AlwaysMarqueeTextView) findViewById(R.id.tv_title);
		name_tv = (TextView) findViewById(res.getViewId("name_tv"));
		time_tv = (TextView) findViewById(res.getViewId("time_tv"));
		didian_tv = (TextView) findViewById(res.getViewId("didian_tv"));
		lianxi_tv = (TextView) findViewById(res.getViewId("lianxi_tv"));
		jiage_tv = (TextView) findViewById(res.getViewId("jiage_tv"));// 价格
		baozhuang_tv = (TextView) findViewById(res.getViewId("baozhuang_tv"));
		num_tv = (TextView) findViewById(res.getViewId("num_tv"));
		gongsi_tv = (TextView) findViewById(res.getViewId("gongsi_tv"));
		webview = (WebView) findViewById(res.getViewId("webview"));
		truename_tv = (TextView) findViewById(res.getViewId("truename_tv"));
		dot_tv = (TextView) findViewById(res.getViewId("dot_tv"));
		dots_tv = (TextView) findViewById(res.getViewId("dots_tv"));
		vp_lin = (FrameLayout) findViewById(res.getViewId("vp_lin"));
		viewPager = (ViewPager) findViewById(res.getViewId("vp"));
		auther_tv=(TextView) findViewById(res.getViewId("auther_tv"));
		// Sets up the shared loader instance with a default configuration; the options cache
		// images in memory and on disc and fade each one in over 300 ms.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(300))
				.imageScaleType(ImageScaleType.EXACTLY).build();
		bun = getIntent().getExtras();
		if (bun != null) {
			itemid = bun.getString("id");
		}
		System.out.println("pack=" + pack);
		System.out.println("price=" + price);
		System.out.println("amount=" + amount);
		// The screen width in pixels is read so the pager height can be set from it below.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		Log.d("屏幕宽", "" + screenWidth);
		screenHeigh = dm.heightPixels;
		Log.d("屏幕高", "" + screenHeigh);
		this.getWindow().getAttributes();
		// 设置图片适配屏幕
		ViewGroup.LayoutParams vpParams = viewPager.getLayoutParams();
		// The division is done first, so the result is rounded down before doubling: a width of
		// 1080 gives 360 then 720, and 1000 gives 333 then 666.
		vpParams.height = screenWidth / 3 * 2;// 控制高度
		viewPager.setLayoutParams(vpParams);
	
		
	}

	@Override
	protected void setOnClickListener() {
	}

	@Override
	protected void processLogic() {
		// The "detail" tag must match the tag checked in onFinish, or the reply is ignored.
		request = HttpFactory.getQGDetails(this, this, "qiugouxq", itemid,
				"detail");
		request.setDebug(true);
		if (bean != null
				&& IApplication.getInstance().getBooleanValue("isLogion")) {
		}
	}

	@Override
	public void goBack(View v) {
		finish();
	}

	/**
	 * Opens the comment screen with the loaded item's id as "goodsid"; a tap does nothing until
	 * the details have loaded.
	 */
	public void comment(View v) {
		if (cBean == null) {
			return;
		}
		Intent intent = new Intent(this, CommentAcytivity.class);
		intent.putExtra("goodsid", cBean.getId());
		startActivity(intent);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		// Only successful replies tagged "detail" are handled here; failures fall through after
		// the base handling.
		super.onFinish(success, respond, threadName);
		if (success) {
			// 解析Json数据
			if ("detail".equals(threadName)) {
				cBean = new ShopDetailBean();/* 加载详细 */
				// A parse failure leaves cBean null, so setdata is skipped and the buttons stay
				// inert.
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

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	private void setdata(ShopDetailBean cBean) {
		// The img field is itself a JSON string and is parsed again into ShopImgBean; any
		// exception is swallowed, so the text fields below are still filled even when there is no
		// banner.
		try {
			imgList = new ShopImgBean();
			imgList = JSON.parseObject(cBean.getImg(),
					ShopImgBean.class);
			if (imgList!=null) {
				bannerDisplay();
			}
		} catch (Exception e) {

		}
		name_tv.setText(cBean.getTitle());// 标题
		tv_title.setText(cBean.getTitle());// 标题
		auther_tv.setText("作者："+cBean.getUsername());// 作者
		
		// addtime is formatted as a year-month-day date before the label is added.
		String times=ToolUtils.formatTime(cBean.getAddtime(), "yyyy-MM-dd");
		time_tv.setText("发布时间："+times);

		gongsi_tv.setText( cBean.getCompany());// 公司
		// An empty area name is shown as a fallback text instead of a blank.
		didian_tv
				.setText(cBean.getAreaname().equals("") ? "无" : cBean.getAreaname()); // 地区
		// Amount, price and pack are written only when they are non-empty; otherwise the text
		// already in the layout stays.
		if (!TextUtils.isEmpty(cBean.getAmount())) {
			num_tv.setText(cBean.getAmount()); // 数量
		}
		if (!TextUtils.isEmpty(cBean.getPrice())) {
			jiage_tv.setText(cBean.getPrice());// 价格
		}
		if (!TextUtils.isEmpty(cBean.getPack())) {
			baozhuang_tv.setText(cBean.getPack()); // 包装
		}
		
		truename_tv.setText("联系人："+cBean.getUsername());

		// There are four cases. With both numbers set, the telephone comes first, then a comma,
		// then the mobile. With only one set, that one is shown. With neither, a placeholder is
		// shown.
		if (!TextUtils.isEmpty(cBean.getMobile())
				&& !TextUtils.isEmpty(cBean.getTelephone())) {
			lianxi_tv.setText("联系电话："+cBean.getTelephone() + "," + cBean.getMobile());
		} else if (!TextUtils.isEmpty(cBean.getTelephone())
				&& TextUtils.isEmpty(cBean.getMobile())) {
			lianxi_tv.setText("联系电话："+cBean.getTelephone());
		} else if (TextUtils.isEmpty(cBean.getTelephone())
				&& !TextUtils.isEmpty(cBean.getMobile())) {
			lianxi_tv.setText("联系电话："+cBean.getMobile());
		}else{
			lianxi_tv.setText("联系电话：暂无");
		}
	
		String contents = cBean.getContent();
		// The client keeps link clicks inside this view; the content is loaded as an HTML string
		// with a null base URL and with JavaScript enabled.
		webview.setWebViewClient(new HelloWebViewClient());
	    WebSettings webSettings = webview.getSettings();
	    webSettings.setJavaScriptEnabled(true);
	    webSettings.setDefaultTextEncodingName("utf-8");
		webview.loadDataWithBaseURL(null, contents, "text/html", "UTF-8", null);

	}

	/**
	 * Adds up to three pages in the order thumb, thumb1, thumb2 and skips any empty URL, so the
	 * count runs from 0 to 3. For example, thumb and thumb2 set gives 2 pages, and dots_tv shows
	 * "2".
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
		// The pager container is made visible only when at least one image was added.
		if (tupian_size > 0) {
			vp_lin.setVisibility(View.VISIBLE);
		}
		System.out.println("tupian_size=" + tupian_size);
		String size=String.valueOf(tupian_size);
		dots_tv.setText(size);
	}

	/**
	 * Must run after imgList is set, because both appendImg and the adapter read it.
	 */
	private void bannerDisplay() {
		appendImg();// 添加图片
		adapter = new MyPagerAdapter3(this, imageViews, imgList);
		// 设置适配器
		viewPager.setAdapter(adapter);
		// 添加事件
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Positions start at 0, so they are shown from 1; with dots_tv holding the total,
				// the second of two pages reads 2 out of 2.
				dot_tv.setText(String.valueOf(position + 1));// 当前current项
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
	/*
	 * 
	 * 拨打电话
	 */
	public void phone(View v){
		// The call flow needs a loaded item, because isPhone reads the telephone from cBean.
		if (cBean == null) {
			return;
		}
		isPhone();
	}
	/**
	 * Asks for confirmation first. Confirming starts ACTION_CALL with a "tel:" URI for the
	 * telephone, and cancelling only dismisses the dialog. An empty telephone shows a toast
	 * instead.
	 */
	private void isPhone() {
		if (!TextUtils.isEmpty(cBean.getTelephone())) {// 是否是空字符串
			ToolUtils.showInfoDialog(this, "是否拨打:" + cBean.getTelephone(), "温馨提示:",
					"确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							QiuGouDetailsActivity.this
									.startActivity(new Intent(
											Intent.ACTION_CALL, Uri
													.parse("tel:" + cBean.getTelephone())));
							dialog.dismiss();
						}
					}, "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();

						}
					});
		} else {
			Toast.makeText(QiuGouDetailsActivity.this, "暂无联系号码",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Same guard as phone, but for the mobile number through isPhone1.
	 */
	public void phone1(View v){
		if (cBean == null) {
			return;
		}
		isPhone1();
	}
	
	/**
	 * Passes silent mode and no platform, so the share menu is shown for the user to pick from.
	 */
	public void share(View v) {
		share(true, null);
	}

	/**
	 * Title, text and image are set only when cBean is loaded; otherwise the menu opens without
	 * them. The later setSilent(silent) call overrides the earlier setSilent(true).
	 */
	private void share(boolean silent, String platform) {
		OnekeyShare oks = new OnekeyShare();
		if (cBean != null) {
			oks.setNotification(res.getDrawableId("ic_launcher"), Constant.appName);
			
			
			oks.setTitle(Constant.appName);
	
			
			oks.setText(cBean.getTitle()+"http://www.sample-portal.example  --- " + "来自: " +Constant.appName);
			// The raw img field is passed as the image URL.
			oks.setImageUrl(cBean.getImg());
		}
		// 令分享成功的Toast不显示
		oks.setSilent(true);
		oks.setShareContentCustomizeCallback(new ShareContentCustomize());
		oks.setSilent(silent);
		// 指定平台时，直接向该平台发送分享
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// Each platform listed here is hidden from the share menu.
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
	
	
	
	/**
	 * Mirrors isPhone but dials the mobile number.
	 */
	private void isPhone1() {
		if (!TextUtils.isEmpty(cBean.getMobile())) {// 是否是空字符串
			ToolUtils.showInfoDialog(this, "是否拨打:" + cBean.getMobile(), "温馨提示:",
					"确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							QiuGouDetailsActivity.this
									.startActivity(new Intent(
											Intent.ACTION_CALL, Uri
													.parse("tel:" + cBean.getMobile())));
							dialog.dismiss();
						}
					}, "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();

						}
					});
		} else {
			Toast.makeText(QiuGouDetailsActivity.this, "暂无联系号码",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	
	
	
	/**
	 * Loads every clicked URL in the same WebView and returns true, so the link does not leave
	 * this screen.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
