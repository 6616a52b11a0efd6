/*
 * Shows the details of one supply listing picked by the "id" intent extra. It requests the record,
 * parses the reply into a display bean and a cart bean, and fills text views, an HTML description
 * web view and an image banner with page dots. res is set in setContentView, and every later view
 * and drawable lookup goes through it. The two beans stay null until onFinish parses a "detail"
 * reply. Until then the cart, buy, collect, comment and phone handlers return early, and sharing
 * carries no listing content.
 */
package com.evrorex.tp005.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Button;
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
import com.evrorex.tp005.adapter.MyPagerAdapter3;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.bean.CommonListDetailsBean1;
import com.evrorex.tp005.bean.ShopImgBean;
import com.evrorex.tp005.bean.ShopcarBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.AddToCollection;
import com.evrorex.tp005.util.AddToShopcar;
import com.evrorex.tp005.util.ToolUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class GongYingDetailsActivity extends BaseActivity {
	private MCResource res;
	private DisplayImageOptions options;
	private String goods_id = "";
	/**
	 * Parsed from the same reply as cBean; it feeds the cart, buy-now and collection actions.
	 */
	private CommonListBean bean;
	/**
	 * Parsed from the detail reply; it drives the on-screen fields, comments, sharing and dialing,
	 * and is null while no reply has been parsed or parsing failed.
	 */
	private CommonListDetailsBean1 cBean;
	private int screenWidth;
	private int screenHeigh;
	private TextView name_tv, price_tv, min_tv, max_tv, brand_tv, didian_tv,
	liulan_tv, gengxin_tv, qixian_tv, youxiaoqi_tv, truename_tv,
	content_tv;
	private ViewPager viewPager;
	private List<Object> imgs = new ArrayList<Object>();
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<Button> dots = new ArrayList<Button>();
	/**
	 * Count of banner pages built by appendImg; appendDot uses it to decide how many dot views to
	 * reveal.
	 */
	private int tupian_size ;
	private ImageLoader imageLoader;
	/**
	 * Thumbnail URLs for the banner, parsed from the JSON text in the detail bean's img field.
	 */
	private ShopImgBean imgList = new ShopImgBean();
	private MyPagerAdapter3 adapter;
	private List<Object> bigadList = new ArrayList<Object>();
	private int currentItem = 0;   //当前图片的索引号
	private int oldPosition = 0;  //记录上一次点的位置
	/**
	 * unit holds the suffix added to price and amounts: "/" plus the unit, or a single space when
	 * there is none.
	 */
	private String url, img,unit;
	private Bundle bun;
	private String imgss, texts, urlss;
	private WebView webview;
	
	@Override
	protected void setContentView() {
		// res must be set here before initView runs, since every findViewById call there resolves
		// ids through it.
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_goods_details3"));
	}

	@Override
	protected void initView() {
		name_tv = (TextView) findViewById(res.getViewId("name_tv"));
		price_tv = (TextView) findViewById(res.getViewId("price_tv"));
		brand_tv = (TextView) findViewById(res.getViewId("brand_tv"));
		min_tv = (TextView) findViewById(res.getViewId("min_tv"));
		max_tv = (TextView) findViewById(res.getViewId("max_tv"));
		qixian_tv = (TextView) findViewById(res.getViewId("qixian_tv"));
		didian_tv = (TextView) findViewById(res.getViewId("didian_tv"));
		youxiaoqi_tv = (TextView) findViewById(res.getViewId("youxiaoqi_tv"));
		gengxin_tv = (TextView) findViewById(res.getViewId("gengxin_tv"));
		liulan_tv = (TextView) findViewById(res.getViewId("liulan_tv"));
		content_tv = (TextView) findViewById(res.getViewId("content_tv"));
		truename_tv = (TextView) findViewById(res.getViewId("truename_tv"));
		webview=(WebView) findViewById(res.getViewId("webview"));
		viewPager = (ViewPager) findViewById(res.getViewId("vp"));
		options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
		.cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(300))
		.imageScaleType(ImageScaleType.EXACTLY).build();
		Intent intent = getIntent();
		bun = intent.getExtras();
		if (bun != null) {
			// goods_id stays "" when no extras were passed, and that empty id is then sent in the
			// request.
			goods_id = bun.getString("id");
		}
		
		// 初始化imageloar
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).build();
		imageLoader = ImageLoader.getInstance();
		// The shared ImageLoader must be initialized before appendImg calls displayImage.
		imageLoader.init(config);
		
		// This second builder replaces the options assigned above; it shows the "load" drawable
		// while loading, on failure and for an empty URI, with a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
		.showStubImage(res.getDrawableId("load"))
		.showImageOnFail(res.getDrawableId("load"))
		.imageScaleType(ImageScaleType.EXACTLY)
		.showImageForEmptyUri(res.getDrawableId("load"))
		.cacheInMemory(true).cacheOnDisc(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.imageScaleType(ImageScaleType.EXACTLY).build();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		Log.d("屏幕宽", "" + screenWidth);
		screenHeigh = dm.heightPixels;
		Log.d("屏幕高", "" + screenHeigh);
		getWindow().getAttributes();

		ViewGroup.LayoutParams vpParams = viewPager.getLayoutParams();
		// The integer division runs first, so a 1080-pixel width gives 1080 / 3 = 360, then 720; a
		// 1081 width also gives 720. This keeps the banner at two thirds of the screen width.
		vpParams.height = screenWidth / 3 * 2;

	}

	@Override
	protected void setOnClickListener() {

	}

	@Override
	protected void processLogic() {
		// The "detail" tag passed here is the thread name onFinish checks before parsing the
		// reply.
		request = HttpFactory
				.getGongYingDetails(this, this, "gyxq", goods_id,"detail");
		request.setDebug(true);
		if (bean == null) {

		}else {
			if(IApplication.getInstance().getBooleanValue("isLogion")){
				
			}
		}
	
	}

	@Override
	public void goBack(View v) {
		finish();
	}

	/**
	 * Adds one unit of the listing to the cart. Result codes 1 and 4 both show the success toast,
	 * 3 shows the failure toast, and any other code shows nothing.
	 */
	public void addShopCar(View v) {
		if (bean == null) {
			return;
		}
		ShopcarBean shopcarBean = new ShopcarBean();
		shopcarBean.setId(bean.getGoods_id() + "");
		shopcarBean.setDes(bean.getDescription());
		shopcarBean.setName(bean.getGoods_name());
		shopcarBean.setNum("1");
		shopcarBean.setPrice(bean.getShop_price());
		shopcarBean.setUrl(bean.getGoods_img());
		AddToShopcar ats = AddToShopcar.getInstance();
		switch (ats.add(this, shopcarBean)) {
		case 1:
			Toast.makeText(this, "成功加入购物车", Toast.LENGTH_LONG).show();
			break;
		case 3:
			Toast.makeText(this, "加入购物车失败", Toast.LENGTH_LONG).show();
			break;
		case 4:
			Toast.makeText(this, "成功加入购物车", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Adds one unit to the cart and opens the cart screen on codes 1 or 4. Unlike addShopCar, it
	 * stores the listing link rather than the image as the item URL.
	 */
	public void buyNow(View v) {
		if (bean == null) {
			return;
		}
		ShopcarBean shopcarBean = new ShopcarBean();
		shopcarBean.setId(bean.getGoods_id() + "");
		shopcarBean.setDes(bean.getDescription());
		shopcarBean.setName(bean.getGoods_name());
		shopcarBean.setNum("1");
		shopcarBean.setPrice(bean.getShop_price());
		shopcarBean.setUrl(bean.getLink());
		AddToShopcar ats = AddToShopcar.getInstance();
		switch (ats.add(this, shopcarBean)) {
		case 1:
			Intent mIntent = new Intent(v.getContext(), ShopCar1.class);
			startActivity(mIntent);
			break;
		case 3:
			Toast.makeText(this, "立即购买失败", Toast.LENGTH_LONG).show();
			break;
		case 4:
			Intent mIntent1 = new Intent(v.getContext(), ShopCar1.class);
			startActivity(mIntent1);
			break;
		default:
			break;
		}
	}

	public void collect(View v) {
		if (bean == null) {
			return;
		}

		// 加入收藏
		if(IApplication.getInstance().getBooleanValue("isLogion")){
			CommonListBean collectBean = new CommonListBean();
			collectBean.setDescription(bean.getDescription());
			collectBean.setGoods_id(bean.getGoods_id());
			collectBean.setGoods_img(bean.getGoods_img());
			collectBean.setGoods_name(bean.getGoods_name());
			collectBean.setShop_price(bean.getShop_price());
			AddToCollection atc = AddToCollection.getInstance();
			atc.add(this,collectBean);
			// The toast is shown right after add returns, without checking any result from it.
			alertToast("收藏成功");
			
		}else {
			ToolUtils.showInfoDialog(GongYingDetailsActivity.this, "尚未登录,请先登录", "提示",
					"是", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(GongYingDetailsActivity.this,LoginActivity2.class));
						}
					}, "否", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					} );
		}

	}

	public void comment(View v) {
		if (cBean == null) {
			return;
		}
		// 查看评论

		Intent intent = new Intent(GongYingDetailsActivity.this,
				CommentAcytivity.class);
		// The comments screen reads the listing id from the "goodsid" extra.
		intent.putExtra("goodsid", cBean.getGoods_id());
		startActivity(intent);
	}

	public void share(View v) {
		// Passes silent as true and no platform, so the share sheet lists every platform not
		// hidden below.
		share(true, null);
	}
	// 弹出分享
	private void share(boolean silent, String platform) {
		// Title, text and image are filled only once both beans are parsed; before that the share
		// sheet opens with no listing content.
		OnekeyShare oks = new OnekeyShare();
		if (bean == null) {

		} else {
			if (cBean == null) {

			} else {
				imgss = cBean.getGoods_img();
				// Drops the first nine and last three characters of the image string; a string
				// shorter than twelve characters makes substring throw
				// StringIndexOutOfBoundsException.
				imgss = imgss.substring(9, imgss.length() - 3);
				System.out.println("imgss=" + imgss);
				texts = cBean.getGoods_url();
				System.out.println("texts=" + texts);
				
				urlss = cBean.getGoods_url();			
				// Drops the first seven characters of the goods URL before it is placed in the
				// share text.
				urlss = urlss.substring(7, urlss.length());
				System.out.println("urlss=" + urlss);
				
				oks.setNotification(res.getDrawableId("ic_launcher"), Constant.appName);
				oks.setTitle(Constant.appName);
				oks.setText(cBean.getGoods_name() + " : " + urlss + "  --- 来自: " + Constant.appName);
				oks.setImageUrl(imgss);
			}
		}
		oks.setSilent(true);
		oks.setShareContentCustomizeCallback(new ShareContentCustomize());
		// This call overrides the setSilent(true) above, so the caller's flag is the one that
		// applies.
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// These eight platforms are removed from the share sheet.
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
		// Replies from other requests, and failed requests, are ignored here.
		if (success && "detail".equals(threadName)) {
			
			cBean = new CommonListDetailsBean1();
			try {
				// The same JSON is parsed into both bean types. If the first parse throws, bean
				// keeps its earlier value and cBean is set to null, so no fields are filled.
				cBean = JSON.parseObject(respond, CommonListDetailsBean1.class);
				bean = JSON.parseObject(respond, CommonListBean.class);
			} catch (JSONException e) {
				cBean = null;
			}
			System.out.println("cBean===========" + cBean);
			if (cBean != null) {
				setdata(cBean);
			}
		}

	}

	private void setdata(CommonListDetailsBean1 cBean) {

		System.out.println("setdata!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

		// Any error while parsing or building the banner is swallowed, so the text fields below
		// are still filled.
		try {
			imgList = new ShopImgBean();
			imgList = JSON.parseObject(cBean.getImg(), ShopImgBean.class);
			if (imgList != null) {
				bannerDisplay();
			}
		} catch (Exception e) {

		}
		
		
		if(!TextUtils.isEmpty(cBean.getUnit())){
			// For a price of "120" and a unit of "kg", the price view shows "120/kg".
			unit="/"+cBean.getUnit();
		}else {
			unit=" ";
		}
		String times=ToolUtils.formatTime(cBean.getEdittime(),
				"yyyy-MM-dd HH:mm");
		name_tv.setText(cBean.getTitle());
		price_tv.setText(cBean.getPrice() + unit);
		brand_tv.setText("品牌："+cBean.getBrand());
		min_tv.setText(cBean.getMinamount() + unit);
		max_tv.setText(cBean.getAmount() + unit);
		didian_tv.setText("所在地："+cBean.getAreaname());
		liulan_tv.setText("浏览次数："+cBean.getHits());
		gengxin_tv.setText("最后更新："+times);
		qixian_tv.setText(cBean.getDays());
		youxiaoqi_tv.setText("有效期至："+cBean.getTotime());
		content_tv.setText(cBean.getContent());
		truename_tv.setText("联系人："+cBean.getTruename());
		String contents=cBean.getContent();
		
		// It is set before loading so that links tapped in the description open inside this web
		// view.
		webview.setWebViewClient(new HelloWebViewClient());
		
		WebSettings webSettings=webview.getSettings();
		
		webSettings.setJavaScriptEnabled(true);
		
		webSettings.setDefaultTextEncodingName("utf-8");
		// The description is loaded as inline HTML with no base URL, so relative links in it have
		// nothing to resolve against.
		webview.loadDataWithBaseURL(null, contents, "text/html", "UTF-8", null);

	}
	
	/**
	 * Each of the three thumbnails becomes a banner page only if its URL is non-empty. With thumb
	 * and thumb2 set and thumb1 empty, the list becomes [iv0, iv2] and tupian_size is 2. Pages are
	 * appended to imageViews, which is never cleared.
	 */
	private void appendImg() {
		ImageView iv0 = new ImageView(this);
		ImageView iv1 = new ImageView(this);
		ImageView iv2 = new ImageView(this);
		if(!TextUtils.isEmpty(imgList.getThumb())){
			imageLoader.displayImage(imgList.getThumb(), iv0, options);
			imageViews.add(iv0);
		}
		if(!TextUtils.isEmpty(imgList.getThumb1())){
			imageLoader.displayImage(imgList.getThumb1(), iv1, options);
			imageViews.add(iv1);
		}
		if(!TextUtils.isEmpty(imgList.getThumb2())){
			imageLoader.displayImage(imgList.getThumb2(), iv2, options);
			imageViews.add(iv2);
		}
		tupian_size = imageViews.size();
		System.out.println("tupian_size=" + tupian_size);
	}
	
	private void appendDot() {
		for(int i=0;i<tupian_size;i++){
			// Dot views must exist in the layout as dot_0, dot_1 and so on; list index i matches
			// banner page i.
			findViewById(res.getViewId("dot_" + i)).setVisibility(View.VISIBLE);
			dots.add((Button) findViewById(res.getViewId("dot_" + i)));
		}
	}
	
	private void bannerDisplay(){
		// Images must be gathered before dots, since appendDot reads the tupian_size that
		// appendImg sets.
		appendImg();
		appendDot();
		adapter = new MyPagerAdapter3(this, imageViews, imgList);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The new dot is highlighted first and the previous one reset after. Going from
				// page 0 to 1, dot_1 turns "ymhpass" with colour #02CBFD, dot_0 turns "ymhunpass"
				// with white text, and oldPosition becomes 1.
				dots.get(position).setBackgroundResource(res.getDrawableId("ymhpass"));
				dots.get(position).setTextColor(Color.parseColor("#02CBFD"));
				dots.get(oldPosition).setBackgroundResource(res.getDrawableId("ymhunpass"));
				dots.get(oldPosition).setTextColor(Color.parseColor("#FFFFFF"));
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
	 * isPhone reads cBean without a null check, so this guard must run first.
	 */
	public void phone(View v){
		if (cBean == null) {
			return;
		}
		isPhone();
	}
	private void isPhone(){
		if(!TextUtils.isEmpty(cBean.getMobile())){
			// Confirming uses ACTION_CALL, which dials straight away rather than opening the
			// dialer, and Android requires the CALL_PHONE permission for it.
			ToolUtils.showInfoDialog(
					GongYingDetailsActivity.this, "是否拨打:" + cBean.getMobile(), "温馨提示:", "确定",
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(
									Intent.ACTION_CALL, Uri
									.parse("tel:"
											+ cBean.getMobile())));
							dialog.dismiss();
						}
					}, "取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}else {
			Toast.makeText(this, "暂无联系号码", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Loading the URL in the same view and returning true keeps link navigation inside this web
	 * view instead of handing it to another app.
	 */
	private class HelloWebViewClient extends WebViewClient {   
	    @Override   
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {   
	        view.loadUrl(url);   
	        return true;   
	    }   
	}
}
