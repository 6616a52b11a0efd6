/*
 * Runs a shop home page on one pull-to-refresh screen. It fires five requests and uses their
 * replies to fill a banner pager, an ad image, four featured slots and two grids; taps then open
 * other activities. processLogic sends the requests, and onFinish routes each reply by thread name
 * to the parser and views for that part of the page; onRefresh repeats this after stopping the
 * banner timer. The banner state (dots, imageViews, currentItem, oldPosition) is shared by
 * bannerDisplay, the page-change listener, a background timer task and a main-thread handler.
 * Click handlers index into the lists the replies last stored, by the same positions the adapters
 * show.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.MainGridAdapter1;
import com.evrorex.tp005.adapter.MainGridViewAdapter;
import com.evrorex.tp005.adapter.MyPagerAdapter2;
import com.evrorex.tp005.bean.ClassBean;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.bean.IndexSiteidBean;
import com.evrorex.tp005.bean.ProductClassfyBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ImageLoadUtil;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex.tp005.view.MyGridView;
import com.evrorex.tp005.view.PullToRefreshLayout;
import com.evrorex21829ys.templte.R;
import com.dxk.arsample.ARActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zxing.zxingdemoforlm.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalBitmap;

/**购物商城
 *
 */
public class ShangChengActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {
	public static int arg = 0;
	private EditText et_keyword;
	private ViewPager viewPager;
	private MCResource res;
	private List<String> str1 = new ArrayList<String>();
	private ImageView ivTitleBtnRigh; // 头部扫描图标
	private ImageView ivTitleBtnRigh1; // 头部切换左侧栏目图标
	private TextView ivTitleName; // 头部
	private Animation rightIn;
	private Animation leftIn;
	private Animation leftOut;
	private Animation rightOut;
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	/**
	 * Banner beans from the "slide" reply; appendDot, appendImg and the pager adapter all size
	 * themselves on this list.
	 */
	private List<IndexSiteidBean> mSiteiList;
	private List<ClassBean> beans;
	private int cur_index = 0;
	private String mpid = "567";
	private String mpids = "";
	private List<ProductClassfyBean> mList;
	private PullToRefreshLayout refreshLayout;
	/**
	 * Timer that advances the banner. bannerDisplay creates a new one for each banner reply, and
	 * onRefresh and onDestroy shut it down.
	 */
	private ScheduledExecutorService scheduledExecutor;
	 private MainGridViewAdapter mGridViewAdapter;
	 private MainGridAdapter1 gridAdapter1;
     /**
      * Indicator buttons, one per banner, in page order; onPageSelected indexes them by page
      * position.
      */
     private List<Button> dots = new ArrayList<Button>();
     private int currentItem = 0; // 当前图片的索引号
     /**
      * Page whose dot is highlighted, so onPageSelected can reset that dot when another page is
      * chosen.
      */
     private int oldPosition = 0;
     private MyPagerAdapter2 adapter;
     private View inc_main_title;
     private View inc_serch_title;
 	 private MyGridView tools_sv;
     private ClassfyAdapter1 mTOPAdapter;
     private ClassfyAdapter2 mTOPAdapter2;
     private ClassfyAdapter3 mTOPAdapter3;
     private ClassfyAdapter4 mTOPAdapter4;
     private ClassfyAdapter5 mTOPAdapter5;
     private List<ProductClassfyBean> mList1;
     /**
      * Categories from the "sc" reply; tools_sv taps index this list by position.
      */
     private List<ProductClassfyBean> mList2;
     /**
      * Recommended goods from the "tj" reply; mgv taps index this list by position.
      */
     private List<ProductClassfyBean> mList3;
     
     private int screenWidth;
 	 private int screenHeigh;
 	 private MyGridView mgv;
 	 private TextView renqi_tv;
 	 private TextView zuixin_tv;
 	 private TextView tuijian_tv;
 	 
 	 private ImageView renqi_img;
 	 private ImageView zuixin_img;
 	 private ImageView tuijian_img;
 	 
 	 private TextView zd_title1;
 	 private TextView zd_title2;
 	 private TextView zd_title3;
 	 private TextView zd_title4;
 	 private int screenHalf;
 	 private String catname;
 	 
 	 private ImageView zd_img1;
 	 private ImageView zd_img2;
 	 private ImageView zd_img3;
 	 private ImageView zd_img4;
 	 private ImageView gg;
 	 private ClassBean ggbean;
 	 protected String img;
 	 protected String imgs;
 	 protected String moid;
 	 private DisplayImageOptions options;
 	 /**
 	  * Featured products from the "low" reply. It starts empty so the toZd handlers can size-check
 	  * it before any reply has arrived.
 	  */
 	 private List<ProductClassfyBean> dpList = new ArrayList<ProductClassfyBean>();
 	 private int page = 1;
 	 private int pagesize = 4;
 	 private String sort = "";

	@Override
	protected void setContentView() {
		// res resolves view, drawable and anim ids by name, and initView and the handlers all use
		// it, so it must be set before they run.
		res = MCResource.getInstance(this);
		setContentView(R.layout.activity_shangcheng);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		// Pull gestures on this layout call onRefresh and onLoadMore on this activity.
		refreshLayout.setOnRefreshListener(this);
	}
	@Override
	protected void initView() {
		
		// Views are found by name through res, so each name must match an id in
		// activity_shangcheng.
		inc_serch_title = findViewById(res.getViewId("inc_serch_title"));
		inc_main_title = findViewById(res.getViewId("inc_main_title"));
		et_keyword = (EditText) findViewById(res.getViewId("et_keyword"));
	 	tools_sv = (MyGridView) findViewById(res.getViewId("tools_sv"));
		viewPager = (ViewPager) findViewById(res.getViewId("vp"));
		mgv = (MyGridView) findViewById(res.getViewId("mgv"));
		gg = (ImageView) findViewById(res.getViewId("gg"));
		zd_title1 = (TextView) findViewById(res.getViewId("zd_title1"));
		zd_title2 = (TextView) findViewById(res.getViewId("zd_title2"));
		zd_title3 = (TextView) findViewById(res.getViewId("zd_title3"));
		zd_title4 = (TextView) findViewById(res.getViewId("zd_title4"));
		zuixin_tv = (TextView) findViewById(res.getViewId("zuixin_tv"));
		renqi_tv = (TextView) findViewById(res.getViewId("renqi_tv"));
		tuijian_tv = (TextView) findViewById(res.getViewId("tuijian_tv"));
		zd_img1 = (ImageView) findViewById(res.getViewId("zd_img1"));
		zd_img2 = (ImageView) findViewById(res.getViewId("zd_img2"));
		zd_img3 = (ImageView) findViewById(res.getViewId("zd_img3"));
		zd_img4 = (ImageView) findViewById(res.getViewId("zd_img4"));
		zuixin_img = (ImageView) findViewById(res.getViewId("zuixin_img"));
		renqi_img = (ImageView) findViewById(res.getViewId("renqi_img"));
		tuijian_img = (ImageView) findViewById(res.getViewId("tuijian_img"));
		// Shared image-loader settings for the ad and featured images: memory and disk caching, a
		// 300 ms fade-in, RGB_565 bitmaps (two bytes per pixel instead of four for ARGB_8888) and
		// scaling to the view's exact size.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new FadeInBitmapDisplayer(300))// 淡入显示
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
		DisplayMetrics dm = new DisplayMetrics();
		// Reads the display size in pixels; screenWidth then sizes the banner, the ad, the
		// featured images and the recommended-goods cells.
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		Log.d("屏幕宽", screenWidth + "");
		screenHeigh = dm.heightPixels;
		Log.d("屏幕高", screenHeigh + "");
		getWindow().getAttributes();
		
		// The banner is half the screen width tall.
		ViewGroup.LayoutParams vpParams = viewPager.getLayoutParams();
		// With a 1080 px wide screen the banner is 540 px tall.
		vpParams.height = screenWidth / 2;
		viewPager.setLayoutParams(vpParams);
		
		ViewGroup.LayoutParams ggParams = gg.getLayoutParams();
		// The ad image is a third of the screen width tall.
		ggParams.height = screenWidth / 3;
		gg.setLayoutParams(ggParams);

		ViewGroup.LayoutParams lp1 = zd_img1.getLayoutParams();
		// Each featured image is as tall as half of the width left after 30dp, which gives square
		// cells in a two-column grid.
		lp1.height = (screenWidth - ToolUtils.dip2px(this,30 )) / 2;
		zd_img1.setLayoutParams(lp1);
		
		ViewGroup.LayoutParams lp2 = zd_img2.getLayoutParams();
		// Example: on a 1080 px wide screen where dip2px gives 90 px for 30dp, each image is (1080
		// - 90) / 2 = 495 px tall.
		lp2.height = (screenWidth - ToolUtils.dip2px(this,30 )) / 2;
		zd_img2.setLayoutParams(lp2);
		
		ViewGroup.LayoutParams lp3 = zd_img3.getLayoutParams();
		lp3.height = (screenWidth - ToolUtils.dip2px(this,30 )) / 2;
		zd_img3.setLayoutParams(lp3);
		
		ViewGroup.LayoutParams lp4 = zd_img4.getLayoutParams();
		lp4.height = (screenWidth - ToolUtils.dip2px(this,30 )) / 2;
		zd_img4.setLayoutParams(lp4);
		
        screenHalf = screenWidth / 2;
        mgv.setFocusable(false);
	}

	@Override
	protected void setOnClickListener() {
		// Opens the product list for a tapped category. The position indexes mList2, which the
		// "sc" reply sets together with this grid's adapter, so a tapped cell always has its
		// entry.
		tools_sv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent mIntent = new Intent(ShangChengActivity.this, ProductActivity4.class);
                mpids = mList2.get(position).getCatid();
                catname = mList2.get(position).getCatname();
                // mpid is fixed here, while catid and catname come from the tapped category.
                mIntent.putExtra("mpid", "16");
                mIntent.putExtra("catid", mpids);
                mIntent.putExtra("catname", catname);
                startActivity(mIntent);
            }
        });
		mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Position i comes from ClassfyAdapter5, whose cells follow mList3 one to one;
				// only the item id is passed to the detail page.
				ProductClassfyBean bean = mList3.get(i);
				Intent intent = new Intent(ShangChengActivity.this,GongYingDetailsActivity1.class);
				intent.putExtra("id", bean.getItemid());
				startActivity(intent);
			}
		});

	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner timer, so it no longer posts to the handler of a closed page.
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdown();
        }
        // Drops the shared loader's memory cache when the page closes; its disk cache is left as
        // it is.
        IApplication.getInstance().imageLoader.clearMemoryCache();
    }

    @Override
	protected void processLogic() {
		// Sends five requests. Each call's last argument is the name that one branch of onFinish
		// matches, so the replies are handled independently of one another. onRefresh calls this
		// again to reload the whole page.
		request = HttpFactory.getClass(this, this, "scgg", "gg");
		request.setDebug(true);
		request = HttpFactory.getClass1(this, this, "shoplogo", "low");
		request.setDebug(true);
		request = HttpFactory.getSlide(this, this, "sclbt", "slide");
		request.setDebug(true);
		request = HttpFactory.getClass2(this, this, "mallcolumn", "sc");
		request.setDebug(true);
		request = HttpFactory.getClass3(this, this, "tuijianyou", "tj");
		request.setDebug(true);
	}
	/**
	 * Link from the ad reply. It stays empty until that reply arrives, and goGG opens nothing
	 * while it is empty.
	 */
	private String url = "";
	/**
	 * Called once for each finished request, with its thread name. Each branch parses the JSON
	 * with fastjson and fills the views for its part of the page.
	 */
	@Override
	public void onFinish(boolean isSuccess, String respond, String threadName) {
		super.onFinish(isSuccess, respond, threadName);
		// Failed replies skip all parsing and leave the views as they were.
		if (isSuccess) {
			if ("slide".equals(threadName)) {
				// In every branch, replies of six characters or fewer are treated as holding no
				// data.
				if (respond.length() > 6) {
					// The parsed list replaces the old one. bannerDisplay runs only for a
					// non-empty list, which keeps imageViews non-empty for the timer's modulo.
					mSiteiList = new ArrayList<IndexSiteidBean>();
					mSiteiList = JSON.parseArray(respond, IndexSiteidBean.class);
					if (mSiteiList.size() > 0) {
						bannerDisplay();
					}
				}
			} else if ("gg".equals(threadName)) {
				if (respond.length() > 6) {
					ggbean = new ClassBean();
					// The image is shown only when the ad has a thumb, but url is taken either
					// way. An ad with a link and no picture still makes goGG open the link.
					ggbean = JSON.parseObject(respond, ClassBean.class);
					if (!TextUtils.isEmpty(ggbean.getThumb())){
						gg.setBackgroundDrawable(null);
						IApplication.getInstance().imageLoader.displayImage(ggbean.getThumb(), gg,options);
					}
					url = ggbean.getUrl();
				}
			} else if ("logo".equals(threadName)) {
				mList1 = new ArrayList<ProductClassfyBean>();
                if (respond.length() > 6) {
                    mList1 = JSON.parseArray(respond, ProductClassfyBean.class);
                    if (mList1.size() > 0) {
                    }
                }
			} else if ("sc".equals(threadName)) {
				// Starting from an empty list means a short reply gives an empty grid rather than
				// the previous categories.
				mList2 = new ArrayList<ProductClassfyBean>();
                if (respond.length() > 6) {
                    mList2 = JSON.parseArray(respond, ProductClassfyBean.class);
                }
				// The grid adapter shows the first four categories, or all when fewer. It is
				// rebuilt on every reply, so the click handler reads the mList2 it shows.
				mTOPAdapter4 = new ClassfyAdapter4(mList2,ShangChengActivity.this);
				tools_sv.setAdapter(mTOPAdapter4);
			} else if ("tj".equals(threadName)) {
				mList3 = new ArrayList<ProductClassfyBean>();
				if (respond.length() > 6) {
					mList3 = JSON.parseArray(respond, ProductClassfyBean.class);
				}
				// Builds the recommended-goods grid on every reply. The mgv click handler reads
				// mList3 by position, so the two must stay in step.
				mTOPAdapter5 = new ClassfyAdapter5(mList3,ShangChengActivity.this);
				mgv.setAdapter(mTOPAdapter5);
			} else if ("low".equals(threadName)) {
				if (respond.length() > 6) {
					// dpList is replaced only when the reply is long enough, so a short reply
					// keeps the previous featured products and their taps.
					dpList = JSON.parseArray(respond,ProductClassfyBean.class);
					if (dpList.size() > 0) {
						setDJ(dpList);
					}
				}
			}
		}
		// Runs for every response, including failed ones, so the refresh header never stays open.
		// A failed request, like the timeout path, passes 1.
		refreshLayout.refreshFinish(isSuccess ? PullToRefreshLayout.SUCCEED : 1);
	}

	/**
	 * Writes entry k of the list into title and image slot k+1, for lists of one to four entries.
	 * Slots past the list's size keep what they showed. A list of five or more matches no branch
	 * and changes no slot. Example: three entries fill slots 1 to 3 and leave slot 4 as before.
	 */
	private void setDJ(List<ProductClassfyBean> dpList) {
		if (dpList.size() == 1) {
			zd_title1.setText(dpList.get(0).getTitle());
			// A blank thumb leaves the slot's background in place and starts no load.
			if (!TextUtils.isEmpty(dpList.get(0).getThumb())){
				zd_img1.setBackgroundDrawable(null);
				IApplication.getInstance().imageLoader.displayImage(dpList.get(0).getThumb(), zd_img1, options);
			}
		} else if (dpList.size() == 2) {
			zd_title1.setText(dpList.get(0).getTitle());
			zd_title2.setText(dpList.get(1).getTitle());
			if (!TextUtils.isEmpty(dpList.get(0).getThumb())){
				zd_img1.setBackgroundDrawable(null);
				IApplication.getInstance().imageLoader.displayImage(dpList.get(0).getThumb(), zd_img1, options);
			}
			if (!TextUtils.isEmpty(dpList.get(1).getThumb())){
				zd_img2.setBackgroundDrawable(null);
				IApplication.getInstance().imageLoader.displayImage(dpList.get(1).getThumb(), zd_img2, options);
			}
		} else if (dpList.size() == 3) {
			zd_title1.setText(dpList.get(0).getTitle());
			zd_title2.setText(dpList.get(1).getTitle());
			zd_title3.setText(dpList.get(2).getTitle());
			if (!TextUtils.isEmpty(dpList.get(0).getThumb())){
				zd_img1.setBackgroundDrawable(null);
				IApplication.getInstance().imageLoader.displayImage(dpList.get(0).getThumb(), zd_img1, options);
			}
			if (!TextUtils.isEmpty(dpList.get(1).getThumb())){
				zd_img2.setBackgroundDrawable(null);
				IApplication.getInstance().imageLoader.displayImage(dpList.get(1).getThumb(), zd_img2, options);
			}
			if (!TextUtils.isEmpty(dpList.get(2).getThumb())){
				zd_img3.setBackgroundDrawable(null);
				IApplication.getInstance().imageLoader.displayImage(dpList.get(2).getThumb(), zd_img3, options);
			}
		} else if (dpList.size() == 4) {
			zd_title1.setText(dpList.get(0).getTitle());
			zd_title2.setText(dpList.get(1).getTitle());
			zd_title3.setText(dpList.get(2).getTitle());
			zd_title4.setText(dpList.get(3).getTitle());
			if (!TextUtils.isEmpty(dpList.get(0).getThumb())){
				zd_img1.setBackgroundDrawable(null);
				IApplication.getInstance().imageLoader.displayImage(dpList.get(0).getThumb(), zd_img1, options);
			}
			if (!TextUtils.isEmpty(dpList.get(1).getThumb())){
				zd_img2.setBackgroundDrawable(null);
				IApplication.getInstance().imageLoader.displayImage(dpList.get(1).getThumb(), zd_img2, options);
			}
			if (!TextUtils.isEmpty(dpList.get(2).getThumb())){
				zd_img3.setBackgroundDrawable(null);
				IApplication.getInstance().imageLoader.displayImage(dpList.get(2).getThumb(), zd_img3, options);
			}
			if (!TextUtils.isEmpty(dpList.get(3).getThumb())){
				zd_img4.setBackgroundDrawable(null);
				IApplication.getInstance().imageLoader.displayImage(dpList.get(3).getThumb(), zd_img4, options);
			}
		}
	}

	/**
	 * Closes the refresh header only when the timed-out request came from a pull; otherwise
	 * nothing on this page changes.
	 */
	@Override
    public void onScokedTimeOut(boolean is_refresh) {
        if (is_refresh)
            refreshLayout.refreshFinish(1);
    }

	private void appendDot() {
		// Uses the layout's predefined dot_0, dot_1, … views, one per banner item. The layout must
		// have at least as many dots as the server sends banners. A refresh's banners replace the
		// dots of the last ones.
		dots.clear();
		for (int i = 0; i < mSiteiList.size(); i++) {
			// The dot ids are built from the index, so page i always pairs with dot_i.
			findViewById(res.getViewId("dot_" + i)).setVisibility(View.VISIBLE);
			dots.add((Button) findViewById(res.getViewId("dot_" + i)));
		}
	}

	/**
	 * Creates one ImageView per banner item. Their order matches mSiteiList, and the pager adapter
	 * receives both lists together. A refresh's banners go into a new list, in place of the last
	 * ones.
	 */
	private void appendImg() {
		imageViews = new ArrayList<ImageView>();
		if (mSiteiList.size() > 0) {
			for (int i = 0; i < mSiteiList.size(); i++) {
				ImageView image = new ImageView(this);
				// The afinal FinalBitmap loader displays each banner thumb URL in its own new
				// view.
				FinalBitmap.create(this).display(image, mSiteiList.get(i).getThumb());
				imageViews.add(image);
			}
		}
	}

	/**
	 * Rebuilds the whole banner from mSiteiList: dots first, then views, then a fresh adapter,
	 * listener and timer. It is called only with a non-empty list. Each call starts a new timer,
	 * which is why onRefresh shuts the old one down before reloading.
	 */
	private void bannerDisplay() {		
		appendDot();

		appendImg();
		System.out.println("到轮播图这里了！");
		// The adapter receives the views and the beans in the same order.
		adapter = new MyPagerAdapter2(ShangChengActivity.this, imageViews, mSiteiList);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Keeping currentItem in step with swipes makes the timer advance from the page
                // the user left, not from its own last count.
                currentItem = position;
                // 把上一个设置为不选种
                dots.get(oldPosition).setBackgroundResource(res.getDrawableId("ymhunpass"));
                dots.get(position).setBackgroundResource(res.getDrawableId("ymhpass"));
                oldPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
		// 开启轮播任务
      // 每隔4秒轮播一次图片
      scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
      // The first advance comes after 2 s. Fixed delay means 4 s pass from the end of one run to
      // the start of the next.
      scheduledExecutor.scheduleWithFixedDelay(new ViewPagerTask(), 2, 4, TimeUnit.SECONDS);
	}

	/**
	 * 换行动画，一页一页的切换
	 */
	private class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            synchronized (viewPager) {
                // Advances the banner index with wraparound. This runs on the scheduler thread, so
                // it only computes the index and leaves the ViewPager change to the handler on the
                // main thread.
                currentItem = (currentItem + 1) % imageViews.size();
                // An empty message is enough, because handleMessage reads currentItem itself.
                handler.obtainMessage().sendToTarget();
            }

        }

    }
	/**
	 * 切换图片
	 */
	private Handler handler = new Handler() {

      @Override
      public void handleMessage(Message msg) {
          // The handler field is built with the activity on the main thread, so this runs on the
          // main looper, where the pager may be changed.
          viewPager.setCurrentItem(currentItem);
      }

  };
  private List<ProductClassfyBean> toolsBeans2 = new ArrayList<ProductClassfyBean>();
  private List<ClassBean> toolsBeans1 = new ArrayList<ClassBean>();
  private List<CommonListBean> hotSellList = new ArrayList<CommonListBean>();
  private List<ProductClassfyBean> dpList1 = new ArrayList<ProductClassfyBean>();
  private List<CommonListBean> privilegeList = new ArrayList<CommonListBean>();
  
  public void goRight(View v) {
		Intent mIntent = new Intent(this, NearByActivity.class);
		startActivity(mIntent);
	}
	/**
	 * Opens the ad's link in a web page, passed as the "id" extra. Before the ad reply, or with a
	 * blank link, the tap does nothing.
	 */
	public void goGG(View v) {
		if (!TextUtils.isEmpty(url)){
			Intent mIntent = new Intent(this, UrlWebActivity4.class);
			mIntent.putExtra("id", url);
			startActivity(mIntent);
		}
	}
  public void displayLeftFragment(View v) {
		Intent mIntent = new Intent(this, UserCenterActivity1.class);
		startActivity(mIntent);
  }

  /**
   * Shows the search bar with the left_in animation attached, so the animation plays as the bar
   * becomes visible.
   */
  public void goRight1(View v) {
	  leftIn = AnimationUtils.loadAnimation(this, res.getAnimId("left_in"));
	  leftOut = AnimationUtils.loadAnimation(this, res.getAnimId("left_out"));
	  inc_serch_title.setVisibility(View.VISIBLE);
	  inc_serch_title.setAnimation(leftIn);
  }

  @Override
  public void goBack(View view) {
      finish();
  }

	public void toGeren(View view) {
		Intent intent = new Intent(this, UserCenterActivity2.class);
		startActivity(intent);
	}

    public void goSearchCancel(View v){
		Intent mIntent = new Intent(this, ARActivity.class);
		startActivity(mIntent);
    }

	/**
	 * Starts the scanner for a result under request code 0.
	 */
	public void scan(View v) {
		Intent intent = new Intent();
		intent.setClass(this, CaptureActivity.class);
		startActivityForResult(intent, 0);
	}

	public void yaoYiYao(View v) {
		Intent mIntent = new Intent(this, YaoYiYaoActivity.class);
		startActivity(mIntent);
	}

	/**
	 * Asks the system for an activity that views SMS/MMS conversations by MIME type; startActivity
	 * throws ActivityNotFoundException if no installed app matches.
	 */
	public void goNote(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.android-dir/mms-sms");
        startActivity(intent);
    }

    /**
     * This and the shortcuts after it open the same product list, each with a fixed catid and
     * title.
     */
    public void newProduct(View v) {
        Intent mIntent = new Intent(this, ProductActivity4.class);
        mIntent.putExtra("catid", "217");
        mIntent.putExtra("title", "新品上架");
        startActivity(mIntent);
    }

    public void brand(View v) {
        Intent mIntent = new Intent(this, ProductActivity4.class);
        mIntent.putExtra("catid", "218");
        mIntent.putExtra("title","品牌推荐");
        startActivity(mIntent);
    }

    public void teaProducts(View v) {
        Intent mIntent = new Intent(this, ProductActivity4.class);
        mIntent.putExtra("catid", "219");
        mIntent.putExtra("title", "茶品推荐");
        startActivity(mIntent);
    }

    public void popularity(View v) {
        Intent mIntent = new Intent(this, ProductActivity4.class);
        mIntent.putExtra("catid", "220");
        mIntent.putExtra("title", "人气商品");
        startActivity(mIntent);
    }

    public void puerTea(View v) {
        Intent mIntent = new Intent(this, ProductActivity4.class);
        mIntent.putExtra("catid", "224");
        mIntent.putExtra("title", "普洱茶");
        startActivity(mIntent);
    }

    public void teaSet(View v) {
        Intent mIntent = new Intent(this, ProductActivity4.class);
        mIntent.putExtra("catid", "221");
        mIntent.putExtra("title", "茶具");
        startActivity(mIntent);
    }

    public void hotSell(View v) {
        Intent mIntent = new Intent(this, ProductActivity4.class);
        mIntent.putExtra("catid", "222");
        mIntent.putExtra("title", "热销品");
        startActivity(mIntent);
    }

    public void privilege(View v) {
        Intent mIntent = new Intent(this, ProductActivity4.class);
        mIntent.putExtra("catid", "223");
        mIntent.putExtra("title", "优惠购");
        startActivity(mIntent);
    }

    public void search(View v) {
        Intent mIntent = new Intent(this, SearchActivity1.class);
        startActivity(mIntent);
    }

	public void shopCar(View v) {
        Intent mIntent = new Intent(this, ShopCar1.class);
        startActivity(mIntent);
    }

	public void toZd1(View v){
		// Reads from dpList, which is filled only by a "low" response. A slot with no entry (that
		// reply failed or held fewer) opens nothing.
		if (dpList.size() < 1) {
			return;
		}
		ProductClassfyBean bean = dpList.get(0);
		Intent intent = new Intent(ShangChengActivity.this,GongYingDetailsActivity1.class);
        intent.putExtra("id", bean.getItemid());
		startActivity(intent);
	}
	/**
	 * Same as toZd1 for slot 2; the size check keeps the index inside the list.
	 */
	public void toZd2(View v){
		if (dpList.size() < 2) {
			return;
		}
		ProductClassfyBean bean = dpList.get(1);
		Intent intent = new Intent(ShangChengActivity.this,GongYingDetailsActivity1.class);
        intent.putExtra("id", bean.getItemid());
		startActivity(intent);
	}
	public void toZd3(View v){
		if (dpList.size() < 3) {
			return;
		}
		ProductClassfyBean bean = dpList.get(2);
		Intent intent = new Intent(ShangChengActivity.this,GongYingDetailsActivity1.class);
        intent.putExtra("id", bean.getItemid());
		startActivity(intent);
	}
	public void toZd4(View v){
		if (dpList.size() < 4) {
			return;
		}
		ProductClassfyBean bean = dpList.get(3);
		Intent intent = new Intent(ShangChengActivity.this,GongYingDetailsActivity1.class);
        intent.putExtra("id", bean.getItemid());
		startActivity(intent);
	}
	public void area(View v){
		Intent mIntent = new Intent(this, AreaListActivity.class);
		startActivity(mIntent);
	}
	public void idear(View v){
		Intent mIntent = new Intent(this, AdviceFedback.class);
		startActivity(mIntent);
	}
	public void clearCache(View v){
		alertToast("缓存已清空");
	}
	public void filialeManage(View v){
		Intent mIntent = new Intent(this, FilialeManageActivity.class);
		startActivity(mIntent);
	}
	public void nearBy(View v){
		Intent mIntent = new Intent(this, NearByActivity.class);
		startActivity(mIntent);
	}
	public void history(View v){
		Intent mIntent = new Intent(this, HistoryActivity.class);
		startActivity(mIntent);
	}
	public void versions(View v){
		Intent mIntent = new Intent(this, AboutUs.class);
		startActivity(mIntent);
	}

	/**
	 * These four open the same list screen and differ only in the "first" key and the catname
	 * passed.
	 */
	public void toZuiXin(View v){
		Intent mIntent = new Intent(this, ProductActivity6.class);
		mIntent.putExtra("first", "time");
		mIntent.putExtra("catname", "最新上架");
		startActivity(mIntent);
	}
	public void toRenQi(View v){
		Intent mIntent = new Intent(this, ProductActivity6.class);
		mIntent.putExtra("first", "hits");
		mIntent.putExtra("catname", "最具人气");
		startActivity(mIntent);
	}
	public void tozuidijia(View view) {
		Intent mIntent = new Intent(this, ProductActivity6.class);
		mIntent.putExtra("first", "low");
		mIntent.putExtra("catname", "最低价");
		startActivity(mIntent);
	}

	public void toTuiJian(View v){
		Intent mIntent = new Intent(this, ProductActivity6.class);
		mIntent.putExtra("first", "new");
		mIntent.putExtra("catname", "最新推荐");
		startActivity(mIntent);
	}

	public void urlWeb(View v){
		Intent mIntent = new Intent(this, UrlWebActivity.class);
		startActivity(mIntent);
	}

	/**
	 * Views of one recommended-goods cell, kept in the cell's tag so recycled cells skip
	 * findViewById.
	 */
	class Holder1{
		private ImageView imgv;
		private TextView title_tv;
		private TextView name_tv;
		private TextView jiage_tv;
	}
	/**
	 * Binds the recommended-goods list, one cell per entry. getItem and getItemId give only the
	 * position, so callers index the list themselves.
	 */
	public class ClassfyAdapter5 extends BaseAdapter {
		private List<ProductClassfyBean> gilist;
		private Context context;
		private LayoutInflater inflater;
		private ImageLoadUtil loadUtil;
		private ProductClassfyBean bean;

		public ClassfyAdapter5(List<ProductClassfyBean> list, Context context) {
			gilist = list;
			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			loadUtil = new ImageLoadUtil();
		}

		public int getCount() {
			return gilist.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}


		public View getView(int position, View convertView, ViewGroup parent) {
			Holder1 holder = null;
			// A null convertView means a new cell, which is inflated and given a holder; a
			// recycled cell already carries its holder in its tag.
			if (convertView == null) {
				holder = new Holder1();
				convertView = inflater.inflate(R.layout.item_main_grid22, null);
				holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
				holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
				holder.jiage_tv = (TextView) convertView.findViewById(R.id.jiage_tv);
				holder.imgv = (ImageView) convertView.findViewById(R.id.imgv);
				convertView.setTag(holder);
			}
            holder = (Holder1) convertView.getTag();
			bean = gilist.get(position);
			ViewGroup.LayoutParams imgvParams = holder.imgv.getLayoutParams();
			// The image height is half of the width left after 70dp.
			imgvParams.height = (screenWidth - ToolUtils.dip2px(context,70 )) / 2;
			// Example: on a 1080 px wide screen where dip2px gives 210 px for 70dp, the image is
			// (1080 - 210) / 2 = 435 px tall.
			holder.imgv.setLayoutParams(imgvParams);
			// imgs is a field of the activity, shared with ClassfyAdapter4 and ClassfyAdapter3,
			// and holds this cell's thumb only until the next bind.
			imgs = bean.getThumb();
			holder.title_tv.setText(bean.getTitle());
			holder.jiage_tv.setText("￥"+bean.getPrice());
			holder.name_tv.setText("会员："+bean.getUsername());
			// Clears the previous picture first, so a recycled cell with no thumb shows no old
			// image.
			holder.imgv.setImageDrawable(null);
			if (!TextUtils.isEmpty(imgs)){
				holder.imgv.setBackgroundDrawable(null);
				loadUtil.display(imgs, holder.imgv,
                        R.color.loading);
			}
            return convertView;
		}
	}
	/**
	 * Views of one category cell, kept in the cell's tag for reuse by ClassfyAdapter4.
	 */
	class Holder{
	    public TextView title_tv;
	    public ImageView imgv;
		public LinearLayout tel_rl;
	}
	/**
	 * Binds the category list as at most four cells, each with the category name and thumb.
	 */
	public class ClassfyAdapter4 extends BaseAdapter{
		private List<ProductClassfyBean> gilist;
		private Context context;
		private LayoutInflater inflater;
		private ImageLoadUtil loadUtil;
		private ProductClassfyBean bean;

		public ClassfyAdapter4(List<ProductClassfyBean> list, Context context) {
			gilist = list;
			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			loadUtil = new ImageLoadUtil();
		}

		public int getCount() {
			// Reports four cells, or fewer when gilist holds fewer.
			return gilist.size() < 4 ? gilist.size() : 4;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.item_main_grid19, null);
                holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
                holder.imgv = (ImageView) convertView.findViewById(R.id.imgv);
                holder.tel_rl = (LinearLayout) convertView.findViewById(R.id.tel_rl);
                convertView.setTag(holder);
            }
            holder = (Holder) convertView.getTag();
			bean = gilist.get(position);
			imgs = bean.getThumb();
			holder.title_tv.setText(bean.getCatname());

            // A blank thumb hides the image with INVISIBLE, which keeps its space so the cells
            // stay the same size.
            if (!TextUtils.isEmpty(imgs)){
                holder.imgv.setBackgroundDrawable(null);
            	loadUtil.display(imgs, holder.imgv,
                    R.color.loading);
            }else {
                holder.imgv.setVisibility(View.INVISIBLE);
            }
            return convertView;
		}
	}

	/**
	 * Shows the company name and logo of the first three entries. getCount is fixed at 3, so the
	 * list must hold at least three. Each call inflates a new view instead of reusing convertView.
	 */
	public class ClassfyAdapter3 extends BaseAdapter {
		private List<ProductClassfyBean> glist;
		private Context context;
		private LayoutInflater inflater;
		private ImageLoadUtil loadUtil;
		private ProductClassfyBean bean;

		public ClassfyAdapter3(List<ProductClassfyBean> list, Context context) {
            this.glist = list;
            this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            loadUtil = new ImageLoadUtil();
        }

		public int getCount() {
			return 3;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.item_main_grid16, null);
			TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
			ImageView imgv = (ImageView) view.findViewById(R.id.imgv);
			bean = glist.get(position);
			imgs = bean.getLogo();
			title_tv.setText(bean.getCompany());
			// The image is made visible only when there is a logo; otherwise it keeps the
			// visibility set in the layout.
			if (!TextUtils.isEmpty(imgs)){
				imgv.setVisibility(View.VISIBLE);
				imgv.setBackgroundDrawable(null);
				loadUtil.display(imgs, imgv,
						R.color.loading);
			}
            return view;
		}
	}

	/**
	 * Shows three rows of title, introduction, date and thumb. A null list gives no rows, and a
	 * non-null one must hold at least three entries.
	 */
	public class ClassfyAdapter1 extends BaseAdapter {
		private List<ProductClassfyBean> list;
		private Context context;
		private LayoutInflater inflater;
		private ImageLoadUtil loadUtil;
		private ProductClassfyBean bean;
		private boolean isclick = false;

		public ClassfyAdapter1(List<ProductClassfyBean> list, Context context) {
			this.list = list;
			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			loadUtil = new ImageLoadUtil();
		}

		public int getCount() {
			return list == null ? 0 : 3;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.item_main_grid41, null);
			TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
			TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
			TextView time_tv = (TextView) view.findViewById(R.id.time_tv);
			ImageView img_tv = (ImageView) view.findViewById(R.id.tu_img);
			bean = list.get(position);
			content_tv.setText(bean.getIntroduce());
			// addtime is formatted by ToolUtils with the yyyy-MM-dd pattern, which gives a date
			// without a time.
			String times = ToolUtils.formatTime(bean.getAddtime(), "yyyy-MM-dd");
			time_tv.setText(times);
			title_tv.setText(bean.getTitle());
			if (!TextUtils.isEmpty(bean.getThumb())){
				img_tv.setVisibility(View.VISIBLE);
				img_tv.setBackgroundDrawable(null);
				loadUtil.display(bean.getThumb(), img_tv, R.color.loading);
			}
			return view;
		}
	}

	/**
	 * Shows each entry's name with a fixed icon picked by its position.
	 */
	public class ClassfyAdapter2 extends BaseAdapter {
		private List<ProductClassfyBean> list;
		private Context context;
		private LayoutInflater inflater;
		private ImageLoadUtil loadUtil;
		private ProductClassfyBean bean,bean1;
		private boolean isclick = false;

		public ClassfyAdapter2(List<ProductClassfyBean> list, Context context) {
			this.list = list;
			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			loadUtil = new ImageLoadUtil();
		}

		public int getCount() {
			return list == null ? 0 : list.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.item_main_grid1, null);
			TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
			ImageView img_tv = (ImageView) view.findViewById(R.id.tu_img);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.tel_rl);
			bean = list.get(position);
			title_tv.setText(bean.getName());


				// Positions 0 to 9 each map to their own drawable; any later position keeps the
				// image set in the layout.
				switch (position){
					case 0:
						img_tv.setBackgroundResource(res.getDrawableId("gy1") );
						break;
					case 1:
						img_tv.setBackgroundResource(res.getDrawableId("zx1") );
						break;
					case 2:
						img_tv.setBackgroundResource(res.getDrawableId("sc1") );
						break;
					case 3:
						img_tv.setBackgroundResource(res.getDrawableId("qg1") );
						break;
					case 4:
						img_tv.setBackgroundResource(res.getDrawableId("hq1") );
						break;
					case 5:
						img_tv.setBackgroundResource(res.getDrawableId("zh1" ));
						break;
					case 6:
						img_tv.setBackgroundResource(res.getDrawableId("zs1" ));
						break;
					case 7 :
						img_tv.setBackgroundResource(res.getDrawableId("pp1" ));
						break;
					case 8:
						img_tv.setBackgroundResource(res.getDrawableId("rc1") );
						break;
					case 9:
						img_tv.setBackgroundResource(res.getDrawableId("tk1") );
						break;
				}
			return view;
		}

	}

	/**
     * 下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        is_alert_request_dialog = false;
        try {
            // Stops the current banner timer before processLogic can start a new one. The catch
            // also absorbs the NullPointerException thrown when no banner has been shown yet and
            // the timer is still null.
            scheduledExecutor.shutdown();
        } catch (Exception e) {}
        // Moves currentItem back to the page whose dot is lit, so the next advance counts from
        // there.
        currentItem = oldPosition;
        processLogic(); // 请求网络获取最新数据
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED); //此处不做加载更多处理。
    }

	public void dianpu(View v) {
        Intent mIntent = new Intent(this, DianPuActivity1.class);
        startActivity(mIntent);
    }
}
