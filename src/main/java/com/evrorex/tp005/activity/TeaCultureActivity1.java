/*
 * Builds a tea-culture screen with a horizontal strip of categories, an auto-advancing banner
 * pager with a caption and dots, and a list of articles. processLogic sends three requests, and
 * onFinish matches each reply by its thread name ("1", "slide" or "list") to fill the strip, the
 * banner or the list. Tapping a category stores its id in mpid and reloads the list. Tapping an
 * article opens its detail screen. A scheduled executor advances the banner through the handler
 * and is shut down in onDestroy.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.MyPagerAdapter4;
import com.evrorex.tp005.adapter.TeaCultureAdapter1;
import com.evrorex.tp005.bean.IndexSiteidBean;
import com.evrorex.tp005.bean.ProductClassfyBean;
import com.evrorex.tp005.bean.ZixunBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ImageLoadUtil;
import com.evrorex.tp005.view.HorizontalListView;
import com.evrorex.tp005.view.MyListView;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalBitmap;

/**
 * 茶文化
 * 
 */
public class TeaCultureActivity1 extends BaseActivity{
	private HorizontalListView tools_hv;
	private ImageLoader imageLoader;
    private DisplayImageOptions options;
	private ClassfyAdapter gridAdapter;
	private MyListView lv;
	private MyPagerAdapter4 adapter2;
	private TeaCultureAdapter1 adapter;
	private int screenWidth;
	private int screenHeigh;
	private ViewPager viewPager;
	private MCResource res ;
	/**
	 * One view per slide, appended in mSiteiList order by appendImg, so page i shows slide i.
	 */
	private List<ImageView> imageViews=new ArrayList<ImageView>();
	/**
	 * Dot buttons indexed like the slides, collected by appendDot.
	 */
	private List<Button> dots=new ArrayList<Button>();
	private TextView lbt_tv;//轮播图文字说明
	private List<IndexSiteidBean> mSiteiList;
	private ScheduledExecutorService scheduledExecutor;
	/**
	 * Shared by the page listener, the timer task and the handler, so a manual swipe also sets
	 * where the next automatic step starts.
	 */
	private int currentItem = 0;
	/**
	 * Index of the dot that is currently highlighted, so onPageSelected can reset it before
	 * highlighting the new one.
	 */
	private int oldPosition = 0;
    /**
     * Moves the pager to currentItem; the timer task only posts an empty message here instead of
     * touching the pager from the executor thread.
     */
    private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);
		};
	};
	private List<ZixunBean> mList;
	private int page=0;
	/**
	 * Category id used by the first list request, before any category is tapped.
	 */
	private String mpid="567";
	private int clickTemp = 0;//(栏目(默认0 下标)
	private List<ProductClassfyBean> toolsBeans2 = new ArrayList<>();
	private int pagesize=10;
	
	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_tea_culture2"));
	}

	@Override
	protected void initView() {
		lv=(MyListView) findViewById(res.getViewId("lv"));
		tools_hv=(HorizontalListView) findViewById(res.getViewId("tools_hv"));
		viewPager = (ViewPager) findViewById(res.getViewId("vp"));
		lbt_tv=(TextView) findViewById(res.getViewId("lbt_tv"));
		lv.setFocusable(false);
		// Sets up the Universal Image Loader singleton with a default configuration.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		// Uses the loading drawable as the stub, failure and empty-URI image, caches in memory and
		// on disk, decodes as RGB_565 and fades in over 300 ms.
		options = new DisplayImageOptions
    		.Builder()
    		.showStubImage(res.getDrawableId("loading")) 
            .showImageOnFail(res.getDrawableId("loading")) 
            .imageScaleType(ImageScaleType.EXACTLY)
            .showImageForEmptyUri(res.getDrawableId("loading")) 
            .cacheInMemory(true) 
            .cacheOnDisc(true) 
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new FadeInBitmapDisplayer(300))
            .imageScaleType(ImageScaleType.EXACTLY)
    		.build();
		//动态调整banner大小
    	DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth=dm.widthPixels;
		Log.d("屏幕宽",""+screenWidth);
		screenHeigh=dm.heightPixels;
		Log.d("屏幕高",""+screenHeigh);
		getWindow().getAttributes();
		ViewGroup.LayoutParams layoutParams=viewPager.getLayoutParams();
		// Banner height is half the screen width, a 2:1 ratio.
		layoutParams.height=screenWidth/2;
		viewPager.setLayoutParams(layoutParams);
	}

	@Override
	protected void setOnClickListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes straight into mList because the list adapter was built from
				// that same list.
				ZixunBean bean= mList.get(position);
				Intent i=new Intent();
				i.setClass(TeaCultureActivity1.this, SyZiXunDetailsActivity.class);
				i.putExtra("id", bean.getItemid());
				startActivity(i);
			}
		});
		tools_hv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only marks the tapped index; notifyDataSetChanged is what redraws the strip with
				// the new highlight.
				gridAdapter.setSeclection(position);
				gridAdapter.notifyDataSetChanged();
				mpid=toolsBeans2.get(position).getCatid();
				refreshList();
			}
		});
	}
	
	private void refreshList(){
		// Resets to the first page, so a category switch always starts from page 0 of the new
		// mpid.
		page=0;
		request = HttpFactory.getClass4(this, this, "articlelist", mpid, ""+page, "list");
		request.setDebug(true);
	}

	@Override
	protected void processLogic() {
		// request is reassigned for each call, so setDebug applies to each request right after it
		// is created.
		request = HttpFactory.getClass(this, this, "articleshow", "1");
		request.setDebug(true);
		request=HttpFactory.getSlide(this, this, "articlelbt", "slide");
		request.setDebug(true);
		refreshList();
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success) {
			if (threadName.equals("1")) {
				// A reply of six characters or fewer counts as no data; only this branch shows a
				// toast, the others ignore it.
				if (respond.length()>6) {
					toolsBeans2 = JSON.parseArray(respond, ProductClassfyBean.class);
					gridAdapter = new ClassfyAdapter(toolsBeans2, this);
					tools_hv.setAdapter(gridAdapter);
				}else{
					alertToast("暂无数据");
				}
			}else
			if("slide".equals(threadName)){
				if (respond.length()>6) {
					mSiteiList=new ArrayList<IndexSiteidBean>();
					mSiteiList = JSON.parseArray(respond, IndexSiteidBean.class);
					// Builds the banner only when at least one slide parsed.
					if(mSiteiList.size()>0){
						bannerDisplay();
					}
				}
			}else
			if (threadName.equals("list")) {
				if (respond.length() > 6) {
					// Replaces mList and the adapter on each reply, so a new category replaces the
					// old rows instead of adding to them.
					mList = JSON.parseArray(respond, ZixunBean.class);
					adapter=new TeaCultureAdapter1(mList, this);
					lv.setAdapter(adapter);
				}
			}
		}
	}
	
	
	/**
	 * Draws the category strip and keeps its own selected index, clickTemp, which starts at 0 so
	 * the first category is highlighted before any tap.
	 */
	public class ClassfyAdapter extends BaseAdapter{
		private List<ProductClassfyBean> gvlist;
		private Context context;
		private int clickTemp = 0;//(栏目(默认0 下标)
		private ProductClassfyBean bean;
		private LayoutInflater inflater;
		private ImageLoadUtil loadUtil;
		
		public ClassfyAdapter(List<ProductClassfyBean> list,Context context){
			this.gvlist = list;
			this.context=context;
			this.inflater=(LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE);
			
		}
		@Override
		public int getCount() {
			return gvlist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the bean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setSeclection(int position){
			clickTemp=position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.item_main_grid15, null);
			TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
			bean = gvlist.get(position);
			// The selected category is drawn at 18 in colour 0xff13b7f6, and all others at 14 in
			// black.
			if(clickTemp==position){//判断点击情况
				title_tv.setTextSize(18);
				title_tv.setTextColor(0xff13b7f6);
			}else{
				title_tv.setTextSize(14);
				title_tv.setTextColor(Color.BLACK);
			}
			title_tv.setText(bean.getCatname());
			return view;
		}
		
	}

	@Override
	public void goBack(View v) {
		finish();
	}
	
	public void search(View v){
		Intent mIntent=new Intent(this,SearchActivity1.class);
		startActivity(mIntent);
	}
	/**
	 * 轮播需要
	 */
	private void appendDot() {
		// Expects the layout to hold views with ids dot_0, dot_1 and so on, one per slide. Each is
		// made visible and stored so that dot i matches slide i.
		for (int i = 0; i < mSiteiList.size(); i++) {
			findViewById(res.getViewId("dot_"+i)).setVisibility(
					View.VISIBLE);
			dots.add((Button) findViewById(res.getViewId("dot_"+i)));
		}
	}
	private void appendImg(){
		if(mSiteiList.size()>0){
			for (int i = 0; i < mSiteiList.size(); i++) {
				ImageView imageView = new ImageView(this);
				FinalBitmap fb=FinalBitmap.create(this);
				// Loads the slide's thumb URL into the new view through FinalBitmap.
				fb.display(imageView, mSiteiList.get(i).getThumb());
				imageViews.add(imageView);
				
				
			}
		}
		
	}
	
	private void bannerDisplay(){
		appendDot();
		appendImg();
		System.out.println("到轮播图这里了！");
		// Gives the pager the image views together with the slide beans, which share the same
		// order.
		adapter2 = new MyPagerAdapter4(this,imageViews, mSiteiList);
		viewPager.setAdapter(adapter2);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentItem = position;
				// Caption and dots follow the page: moving from page 0 to 1 resets dot 0 to
				// ymhunpass1, sets dot 1 to ymhpass1 and stores 1 in oldPosition.
				lbt_tv.setText(mSiteiList.get(position).getTitle());
				dots.get(oldPosition).setBackgroundResource(
						res.getDrawableId("ymhunpass1"));
				dots.get(position).setBackgroundResource(
						res.getDrawableId("ymhpass1"));
				oldPosition = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
		// Fixed delay means the first step runs after 2 s, then each next one 4 s after the last
		// ends. With 3 slides the pages go 0, 1, 2, 0 at about 2, 6, 10 and 14 s.
		scheduledExecutor.scheduleWithFixedDelay(new ViewPagerTask(), 2, 4,
				TimeUnit.SECONDS);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The executor exists only if a banner was built. shutdown stops further steps.
		if (scheduledExecutor != null) {
			scheduledExecutor.shutdown();
		}
	}
	
	private class ViewPagerTask implements Runnable {
		@Override
		public void run() {
			// The lock is on the pager object while currentItem is updated and the message is
			// posted.
			synchronized (viewPager) {
				// Advances one page and wraps to 0 after the last; bannerDisplay schedules this
				// only once the slide list is non-empty.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget();
			}
		}

	}

}
