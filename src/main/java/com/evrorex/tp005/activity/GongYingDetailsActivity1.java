/*
 * Shows one product's detail page. The id from the launching intent drives two requests, one for
 * the product and one for a list of related products, and onFinish routes each reply by its tag to
 * fill the views. The product reply becomes cBean, which setdata spreads over the title, price,
 * shop name and logo, an HTML body in the WebView and an image pager built by appendImg and
 * bannerDisplay. The shop, cart, buy and phone actions return early while cBean is null; collect
 * and comment check the login flag instead. Tapping a related product reopens this screen for that
 * product's id.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.evrorex.tp005.bean.ProductClassfyBean;
import com.evrorex.tp005.bean.ShopImgBean;
import com.evrorex.tp005.bean.ShopcarBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.AddToShopcar;
import com.evrorex.tp005.util.ImageLoadUtil;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex.tp005.view.MyGridView;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class GongYingDetailsActivity1 extends BaseActivity {
	 
	private ViewPager viewPager;
	private MyPagerAdapter3 adapter;
	private TextView name_tv,price_tv,tv_title,dot_tv,dots_tv,dianpu_title;
	private LinearLayout name_ll,dianpu_ll;
	private MyGridView mgv;
	private WebView webview;
	/**
	 * url, texts, imgsss, unit, unit1 and urlss are never read or written by the code shown; imgss
	 * comes from the intent and imgvs is rewritten by each grid row.
	 */
	private String img,url,texts,imgss,imgsss,unit,unit1,urlss,imgvs;
	private String goods_id = "";
	private String userid ="";
	private String itemid ="";
	/**
	 * Every slide the pager shows is added here by appendImg, which appends without clearing the
	 * list.
	 */
	private List<Object> imgs = new ArrayList<Object>();
	private List<ImageView> imageViews = new ArrayList<ImageView>();// 滑动的图片集合
	private List<Button> dots = new ArrayList<Button>();
	private ImageView dianpu_img;
	private CommonListDetailsBean1 cBean,cBean1;
	private CommonListBean bean;
	private Bundle bun;
	private List<ProductClassfyBean> mList3;
	private ClassfyAdapter5 mTOPAdapter5;
	private ShopImgBean imgList=new ShopImgBean();
	private FrameLayout vp_lin;
	private ShopImgBean iBean;
	private List<Object> bigadList = new ArrayList<Object>();
	/**
	 * Number of slides actually added, between 0 and 3; shown as the total in dots_tv.
	 */
	private int tupian_size;
	private int currentItem = 0; // 当前图片的索引号
	private int oldPosition = 0;
	private int screenWidth,screenHeigh; 
	private MCResource res;
	private DisplayImageOptions options;
	

	/**
	 * Loads the layout and creates res first, because initView resolves most view ids through res.
	 */
	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(R.layout.activity_goods_details7);
	}

	@Override
	protected void initView() {
		// Only tv_title is looked up through R directly; the other views are resolved by name
		// through res.
		tv_title = (TextView) findViewById(R.id.tv_title);
		name_tv = (TextView) findViewById(res.getViewId("name_tv"));
		price_tv = (TextView) findViewById(res.getViewId("price_tv"));
		dot_tv = (TextView) findViewById(res.getViewId("dot_tv"));
		dots_tv = (TextView) findViewById(res.getViewId("dots_tv"));
		name_ll=(LinearLayout) findViewById(res.getViewId("ll1"));
		dianpu_ll=(LinearLayout) findViewById(res.getViewId("ll2"));
		dianpu_title = (TextView) findViewById(res.getViewId("dianpu_title"));
		mgv = (MyGridView) findViewById(res.getViewId("mgv"));
		dianpu_img=(ImageView) findViewById(res.getViewId("dianpu_img"));
		vp_lin = (FrameLayout)findViewById(res.getViewId("vp_lin")); 
		webview = (WebView) findViewById(res.getViewId("webview"));
		viewPager = (ViewPager) this.findViewById(res.getViewId("vp"));
		// The extras may be missing, in which case goods_id keeps its empty default and imgss
		// stays null.
		bun = getIntent().getExtras();
		if(bun!=null){
			goods_id = bun.getString("id");
			imgss = bun.getString("imgss");
		}
		System.out.println("imgss="+imgss);
		// The builder is given two scale types; it keeps whichever was set last.
		options = new DisplayImageOptions.Builder().imageScaleType( ImageScaleType.IN_SAMPLE_INT)
			    .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300)).imageScaleType(ImageScaleType.EXACTLY).build();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		Log.d("屏幕宽",""+screenWidth);
		screenHeigh = dm.heightPixels;
		Log.d("屏幕高",""+screenHeigh);	
		getWindow().getAttributes();
		ViewGroup.LayoutParams vpParams=viewPager.getLayoutParams();
		// The pager is given a height of two thirds of the screen width, with integer division
		// first: a width of 1080 gives 1080/3 = 360, then 720; a width of 1081 also gives 720.
		vpParams.height=screenWidth/3*2;
		viewPager.setLayoutParams(vpParams);
		mgv.setFocusable(false);
	}

	@Override
	protected void setOnClickListener() {
		// mList3 is only set once the related-products reply arrives, and the grid has no adapter
		// before that, so clicks happen only after the list exists.
		mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {               
            @Override      
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductClassfyBean bean=mList3.get(position);
                // Starts another instance of this screen with only "id" set, so imgss is null
                // there.
                Intent intent=new Intent(GongYingDetailsActivity1.this,GongYingDetailsActivity1.class);
		 		intent.putExtra("id",bean.getItemid());
		 		startActivity(intent);
		 		
            }
		}); 

	}

	/**
	 * Sends both requests at once; the last argument of each call is the tag that onFinish
	 * receives as threadName to tell the replies apart.
	 */
	@Override
	protected void processLogic() {
		request = HttpFactory.getShangPingDetails(this, this,
				"goodsxiangqing", goods_id, "detail");
		request.setDebug(true);
		request = HttpFactory.getShangPingDetailsCNXH(this, this,
				"cnxh", goods_id,"cnxh");
		request.setDebug(true);
		if (bean != null && IApplication.getInstance().getBooleanValue("isLogion")) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the images this page loaded from the shared loader's memory cache, which other
		// screens also use.
		IApplication.getInstance().imageLoader.clearMemoryCache();
	}


	@Override
	public void goBack(View v) {
		finish();
	};
	
	/***
	 * 去店铺
	 * @param v
	 */
	public void toDianpu(View v){
		// cBean is null until the detail reply has been parsed, so a tap made before then does
		// nothing.
		if (cBean == null) {
			return;
		}
		Intent intent=new Intent(this,DianPuDetailsActivity.class);
		// The shop screen receives the shop id under the key "id".
		intent.putExtra("id",cBean.getDianpuid());
 		startActivity(intent);
	}
	
	/**
	 * 加入购物车
	 * @param v
	 */
	public void addShopCar(View v){
		if (cBean == null) {
			return;
		}
		// Always adds a quantity of one, copying id, title, price and thumbnail from the loaded
		// product.
		ShopcarBean shopcarBean = new ShopcarBean(); 
		shopcarBean.setItemid(cBean.getItemid()+"");
		shopcarBean.setTitle(cBean.getTitle());
		shopcarBean.setNum("1");
		shopcarBean.setPrice(cBean.getPrice());
		shopcarBean.setThumb(cBean.getThumb());
		AddToShopcar ats = AddToShopcar.getInstance();
		// add returns a status code: 1 and 4 are both shown as success, 3 as failure, and any
		// other value shows nothing.
		switch (ats.add(this, shopcarBean)) {
		case 1:
			Toast.makeText(GongYingDetailsActivity1.this, "成功加入购物车", Toast.LENGTH_LONG).show();
			break;
		case 3:
			Toast.makeText(this, "加入购物车失败", Toast.LENGTH_LONG).show();
			break;
		case 4:
			Toast.makeText(GongYingDetailsActivity1.this, "成功加入购物车", Toast.LENGTH_LONG).show();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 立即购买
	 * @param v
	 */
	public void buyNow(View v){
		if (cBean == null) {
			return;
		}
		ShopcarBean shopcarBean = new ShopcarBean(); 
		shopcarBean.setItemid(cBean.getItemid()+"");
		shopcarBean.setTitle(cBean.getTitle());
		shopcarBean.setNum("1");
		shopcarBean.setPrice(cBean.getPrice());
		shopcarBean.setThumb(cBean.getThumb());
		AddToShopcar ats = AddToShopcar.getInstance();
		// Same codes as addShopCar; on 1 or 4 the cart screen opens instead of a toast.
		switch (ats.add(this, shopcarBean)) {
		case 1:
			Intent mIntent = new Intent(this, ShopCar1.class);
			startActivity(mIntent);
			break;
		case 3:
			Toast.makeText(this, "立即购买失败", Toast.LENGTH_LONG).show();
			break;
		case 4:
			Intent mIntent1 = new Intent(this, ShopCar1.class);
			startActivity(mIntent1);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 收藏
	 * @param v
	 */
	public void collect(View v){
		// The login state is read from the stored "isLogion" flag; the result of this request
		// returns under the "collect" tag.
		if(IApplication.getInstance().getBooleanValue("isLogion")){
			userid = IApplication.getInstance().getStrValue("userid");
			itemid = goods_id;
			request = HttpFactory.setCollect(this, this,"favorite",itemid,userid,"collect");
			request.setDebug(true); 
		}else {
			// Tapping "是" opens the login screen; "否" only closes the dialog.
			ToolUtils.showInfoDialog(this, "尚未登录,请先登录", "提示", "是", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(GongYingDetailsActivity1.this,LoginActivity2.class));
				}
			}, "否", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
	}
	 
	 
	/**
	 * 评论
	 * @param v
	 */
	public void comment(View v){
		if(IApplication.getInstance().getBooleanValue("isLogion")){
			Intent intent=new Intent(this,CommentAcytivity.class);
			intent.putExtra("goodsid",goods_id);
			startActivity(intent);
		}else {
			ToolUtils.showInfoDialog(this, "尚未登录,请先登录", "提示", "是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Unlike collect, a user who is not logged in is sent to MainActivity with
					// index "3" instead of the login screen.
					startActivity(new Intent(GongYingDetailsActivity1.this,MainActivity.class).putExtra("index","3"));
				}
			}, "否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

		}
	}
	
	/**
	 * 分享
	 * @param v
	 */
	public void share(View v){
		// Passes silent as true and no platform, so OnekeyShare decides how to share.
		share( true, null);
	}
	

	/** 分享 */
	private void share( boolean silent, String platform) {
		OnekeyShare oks = new OnekeyShare();
		// When the product has not loaded yet, none of the title, text, image or link are set
		// before the share UI opens.
		if(cBean != null){
			// 分享时通知栏显示的图标
			oks.setNotification(res.getDrawableId("ic_launcher"), Constant.appName);
			// 分享的标题
			oks.setTitle(Constant.appName);
			// 分享的文字
			oks.setText(cBean.getTitle()+cBean.getLinkurl()+"  --- 来自: "+Constant.appName);
			// 图片地址
			oks.setImageUrl(cBean.getThumb());
			System.out.println("cBean.getThumb()="+cBean.getThumb());
			// 标题链接
			oks.setTitleUrl(cBean.getLinkurl());
		}		
		oks.setSilent(true); 
		oks.setShareContentCustomizeCallback(new ShareContentCustomize());
		 // This later call overrides the setSilent(true) above, so the caller's value is what
		 // counts.
		 oks.setSilent(silent);
		 // With a null platform, no single target is fixed.
		 if(platform != null) {
		 oks.setPlatform(platform);
		 } 
		// 快捷分享的Dialog上不显示指定的平台
		oks.addHiddenPlatform(SinaWeibo.NAME);
		oks.addHiddenPlatform(SohuMicroBlog.NAME);
		oks.addHiddenPlatform(TencentWeibo.NAME);
		oks.addHiddenPlatform(WechatFavorite.NAME); 
		oks.addHiddenPlatform(YouDao.NAME);
		oks.addHiddenPlatform(Yixin.NAME);
		oks.addHiddenPlatform(YixinMoments.NAME);
		oks.addHiddenPlatform(NetEaseMicroBlog.NAME);
		oks.show(GongYingDetailsActivity1.this); // 显示分享界面
	
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success) {
			if ("detail".equals(threadName)) {
				// A reply that is not valid JSON leaves cBean null, so setdata and the history
				// entry are skipped and every cBean-based action keeps returning early.
				cBean = new CommonListDetailsBean1();
				try {
					cBean = JSON.parseObject(respond,CommonListDetailsBean1.class);
				} catch (JSONException e) {
					cBean = null;
				}
				System.out.println("cBean==========="+cBean);
				if (cBean != null) {
					setdata(cBean);
					// Each successful load of a product records it in the browsing history.
					HistoryActivity.add(cBean.getItemid(), cBean.getTitle(), cBean.getPrice(), cBean.getThumb());
				}
			}else if("cnxh".equals(threadName)){
				// mList3 is reset to an empty list first, so a grid click never meets null after a
				// short reply.
				mList3=new ArrayList<ProductClassfyBean>();
				// Replies of six characters or fewer are treated as having no items; the grid
				// keeps no adapter and stays empty.
				if(respond.length()>6){
					mList3=JSON.parseArray(respond, ProductClassfyBean.class);
	                if(mList3.size()>0){
	                	mTOPAdapter5 = new ClassfyAdapter5(mList3,this);
	                	mgv.setAdapter(mTOPAdapter5); 
	                }
				}
        	}else if("collect".equals(threadName)){
        		// The reply body is read as a plain integer status.
        		int code=Integer.parseInt(respond);
				// -1 shows a failure and -2 an already-collected message; other values below 1 and
				// any value above 1 show nothing.
				if(code<1){
					switch (code) {
					case -1:
						alertToast("收藏失败");
						break;
					case -2:
						alertToast("该商品已收藏");
						break;
					default:
						break;
					}
				}else if(code ==1){
					Log.d("respond", respond);
					alertToast("收藏成功");
				}
        	}
		}
	}

    

	/**
	 * Fills the page from the parsed product; must run on the UI thread since it touches views.
	 */
	private void setdata(CommonListDetailsBean1 cBean) {
		try{
			imgList = new ShopImgBean();
			// The product's img field holds its own JSON text, parsed separately into up to three
			// thumbnail URLs.
			imgList=JSON.parseObject(cBean.getImg(), ShopImgBean.class);
			if(imgList!=null)
			{
				bannerDisplay();
			}
        }catch(Exception e){
        	
        }
		name_tv.setText(cBean.getTitle());
		tv_title.setText(cBean.getTitle());
		System.out.println("cBean.getTitle()="+cBean.getTitle());
		price_tv.setText("￥"+cBean.getPrice());
		dianpu_title.setText(cBean.getShopname());
		// Without a logo URL, the shop image keeps whatever the layout gives it.
		if(!TextUtils.isEmpty(cBean.getDianpulogo())){
			IApplication.getInstance().imageLoader.displayImage(cBean.getDianpulogo(), dianpu_img, options);
		}
		String contents=cBean.getContent();
		// Set before loading so links tapped inside the description stay in this WebView.
		webview.setWebViewClient(new HelloWebViewClient());
		WebSettings webSettings=webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
	    webSettings.setDefaultTextEncodingName("utf-8");
		// The description is loaded as HTML text with no base URL, so relative links in it have
		// nothing to resolve against.
		webview.loadDataWithBaseURL(null, contents, "text/html", "UTF-8", null); 
	}  
	
	private void appendImg() {
		ImageView iv0=new ImageView(this);
		ImageView iv1=new ImageView(this);
		ImageView iv2=new ImageView(this);
			// Only non-empty thumbnails become slides, in the order thumb, thumb1, thumb2; for
			// example with thumb and thumb2 set and thumb1 empty, two slides are added and dots_tv
			// shows "2".
			if(!TextUtils.isEmpty(imgList.getThumb())){
				IApplication.getInstance().imageLoader.displayImage(imgList.getThumb(), iv0, options);
				imageViews.add(iv0);
			}
			if(!TextUtils.isEmpty(imgList.getThumb1())){
				IApplication.getInstance().imageLoader.displayImage(imgList.getThumb1(), iv1, options);
				imageViews.add(iv1);
			}
			if(!TextUtils.isEmpty(imgList.getThumb2())){
				IApplication.getInstance().imageLoader.displayImage(imgList.getThumb2(), iv2, options);
				imageViews.add(iv2);
			}
		tupian_size = imageViews.size();
		// The pager frame is only made visible when at least one slide exists.
		if(tupian_size>0){
			vp_lin.setVisibility(View.VISIBLE);
		}
		System.out.println("tupian_size="+tupian_size);
		String size = String.valueOf(tupian_size);
		dots_tv.setText(size);
	}
	
    /**
	 * 显示商品图片轮播，并在翻页时更新当前页码。
	 */
	private void bannerDisplay() {
		// The slide list has to be filled before the adapter is built from it.
		appendImg();
		adapter=new MyPagerAdapter3(this, imageViews,imgList);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Pages are numbered from zero, so the first page shows "1", giving "1" of the
				// total in dots_tv.
				dot_tv.setText(String.valueOf(position+1));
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
	
	public void phone(View v){
		if (cBean == null) {
			return;
		}
		//拨打电话
		isPhone();
	}
	
	private void isPhone() {
		// The number is taken from the loaded product; an empty one only shows a short toast.
		if(!TextUtils.isEmpty(cBean.getMobile()))
		{
			ToolUtils.showInfoDialog(GongYingDetailsActivity1.this, "是否拨打:"+cBean.getMobile(), "温馨提示:", "确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// ACTION_CALL places the call directly instead of opening the dialer, which
					// requires the CALL_PHONE permission.
					startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+cBean.getMobile())));
					dialog.dismiss();
				}
			}, "取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}else{
			Toast.makeText(GongYingDetailsActivity1.this,"暂无联系号码",Toast.LENGTH_SHORT).show();
		}
	}
    /**
	 * 相关商品适配器
	 */
	public class ClassfyAdapter5 extends BaseAdapter {

		private LayoutInflater inflater;
		private ProductClassfyBean bean;
		private List<ProductClassfyBean> gilist;
		private Context context;
		private ImageLoadUtil loadUtil;

		public ClassfyAdapter5(List<ProductClassfyBean> list, Context context) {
			this.gilist = list;
			this.context = context;
			this.inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			loadUtil = new ImageLoadUtil();
		}

		@Override
		public int getCount() {
			return gilist.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.item_main_grid20, null);
			TextView title_tv, jiage_tv;
			ImageView imgv;
			title_tv = (TextView) view.findViewById(R.id.title_tv);
			jiage_tv = (TextView) view.findViewById(R.id.jiage_tv);
			imgv = (ImageView) view.findViewById(R.id.imgv);
			// bean is a field, so it always holds the row most recently built.
			bean = gilist.get(position);
			ViewGroup.LayoutParams imgvParams=imgv.getLayoutParams();
			// Makes the image square-ish for a two-column grid: the screen width minus 70
			// converted by ToolUtils.dip2px, halved; for example if dip2px returns 210, a width of
			// 1080 gives (1080 - 210) / 2 = 435.
			imgvParams.height=(screenWidth-ToolUtils.dip2px(context, 70))/2;
			imgv.setLayoutParams(imgvParams);
			imgvs=bean.getThumb();
			title_tv.setText(bean.getTitle());
			jiage_tv.setText("￥"+bean.getPrice());
			 if(!TextUtils.isEmpty(imgvs)){
				 // The background is cleared before a thumbnail is loaded; rows without one keep
				 // the layout's background.
				 imgv.setBackgroundDrawable(null);
				 IApplication.getInstance().imageLoader.displayImage(imgvs, imgv, options);
			 }
			return view;
		}
	}

	private class HelloWebViewClient extends WebViewClient {    
		 @Override    
		 public boolean shouldOverrideUrlLoading(WebView view, String url)    
		 {    
			// Loading the URL here and returning true keeps navigation inside this WebView instead
			// of handing the link to another app.
			view.loadUrl(url);    
		     return true;    
		 }    
	}
	 
	
}
