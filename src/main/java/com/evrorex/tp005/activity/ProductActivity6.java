/*
 * Shows a two-column grid of products for the category passed in the "first" extra, sorted by time
 * or by price. setContentView loads res, and initView needs it for every view lookup; initView
 * also sets up the shared image loader and reads the screen width that the grid cells are sized
 * from. Each sort tap calls refreshList, which sends a request tagged "list" through HttpFactory.
 * The reply comes back in onFinish, which parses it into CommonListBean items and gives the grid a
 * new ClassfyAdapter over that list. Tapping a cell opens GongYingDetailsActivity1 with the item's
 * id, and the two search buttons toggle refresh_lv.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.GoodsListViewAdapter1;
import com.evrorex.tp005.adapter.NewsAdapter;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.bean.ProductClassfyBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ProductActivity6 extends BaseActivity {

	private static String TAG = "CategoryListActivity";
	private MCResource res;
	private LikeNeteasePull2RefreshListView refresh_lv;
	private List<ProductClassfyBean> mList1;
	private ListView classfy_lv;

	private View view;
	private Boolean mark = true;
	private TextView time_tv;
	private TextView title_tv;
	private TextView sales_tv;
	private String catid;
	private String pid;
	private String first;
	private String areaid;
	private String area;
	private String num;

	/**
	 * Page index sent as text with each request; refreshList puts it back to 0 before sending.
	 */
	private int page = 0;
	private FrameLayout fL;

	private LinearLayout time_lin;
	private LinearLayout shunxu_lin;
	private LinearLayout hangye_lin;
	private LinearLayout diqu_lin;
	private LinearLayout erjiLin;
	private GridView mgv;
	private LinearLayout lll;
	private TextView price_tv;
	private TextView renqi_tv;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageView line1;
	private ImageView line2;
	private ImageButton search_ibt1;

	private ImageButton search_ibt;

	/**
	 * Shared by time() and price(): values 0 and 1 belong to time and 2 and 3 to price, so each
	 * button can tell whether it was the last one tapped.
	 */
	private int sortStep = 0;

	private int pagesize = 10;

	private List<CommonListBean> mList = new ArrayList<CommonListBean>();
	private List<CommonListBean> mList2 = new ArrayList<CommonListBean>();

	private String sort = "time";// 排序方式的字段
	private String sx = "dx";// 排序规则的字段

	private ClassfyAdapter mTOPAdapter;

	private String keyword = "";
	private NewsAdapter mNewsAdapter;

	/**
	 * Set to 0 when search_ibt shows refresh_lv and back to 1 when search_ibt1 hides it; the
	 * starting value 1 matches the hidden state.
	 */
	private int state = 1;

	private GoodsListViewAdapter1 mListViewAdapter;

	/**
	 * Filled in initView from the display metrics and read by every getView call, so initView must
	 * run before the grid adapter draws any cell.
	 */
	private int screenWidth;

	private int screenHeigh;

	@Override
	protected void setContentView() {
		// Must be assigned before initView runs, because every layout, view and drawable lookup in
		// this class goes through res.
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_category_list4_4"));
	}

	@Override
	protected void initView() {
		refresh_lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("refresh_lv"));
		time_lin = (LinearLayout) findViewById(res.getViewId("time_lin"));
		shunxu_lin = (LinearLayout) findViewById(res.getViewId("shunxu_lin"));
		hangye_lin = (LinearLayout) findViewById(res.getViewId("hangye_lin"));
		diqu_lin = (LinearLayout) findViewById(res.getViewId("diqu_lin"));
		lll = (LinearLayout) findViewById(res.getViewId("lll"));
		time_tv = (TextView) findViewById(res.getViewId("time_tv"));
		title_tv = (TextView) findViewById(res.getViewId("title_tv"));
		sales_tv = (TextView) findViewById(res.getViewId("sales_tv"));
		price_tv = (TextView) findViewById(res.getViewId("price_tv"));
		renqi_tv = (TextView) findViewById(res.getViewId("renqi_tv"));
		line1 = (ImageView) findViewById(res.getViewId("line1"));
		line2 = (ImageView) findViewById(res.getViewId("line2"));
		mgv = (GridView) findViewById(res.getViewId("mgv"));
		search_ibt = (ImageButton) findViewById(res.getViewId("search_ibt"));
		search_ibt1 = (ImageButton) findViewById(res.getViewId("search_ibt1"));
		fL = (FrameLayout) findViewById(res.getViewId("fl"));
		fL.setVisibility(View.GONE);
		// With no extras, first stays null and the category title is left as the layout sets it;
		// null first is then passed straight into the request.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			first = bundle.getString("first");
			title_tv.setText(bundle.getString("catname"));
		}

		// The loader is a process-wide singleton and is initialised here with a default
		// configuration before the adapter calls displayImage.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

		// One placeholder drawable covers loading, failure and empty URIs. RGB_565 uses 2 bytes
		// per pixel instead of ARGB_8888's 4, and results are cached both in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(res.getDrawableId("classfy_item_no"))
				// 在ImageView加载过程中显示图片
				.showImageOnFail(res.getDrawableId("classfy_item_no"))
				// 图片加载失败引导图
				.showImageForEmptyUri(res.getDrawableId("classfy_item_no"))
				// 图片为空时显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.displayer(new FadeInBitmapDisplayer(300))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		// Pauses image loading while the grid scrolls and while it flings, and resumes it when
		// scrolling stops.
		mgv.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));


		// 获取手机屏幕的宽度和高度
		DisplayMetrics dm = new DisplayMetrics();
		// Metrics are in physical pixels, so screenWidth is in the same unit as the px value the
		// adapter subtracts from it.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		Log.d("屏幕宽", "" + screenWidth);

		screenHeigh = dm.heightPixels;
		Log.d("屏幕高", "" + screenHeigh);
	}

	@Override
	protected void setOnClickListener() {
		mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The grid has no header, so position indexes mList directly; onFinish replaces
				// mList and the adapter together, so both hold the same items.
				CommonListBean bean = mList.get(position);
				Intent intent = new Intent(ProductActivity6.this,
						GongYingDetailsActivity1.class);
				intent.putExtra("id", bean.getItemid());
				startActivity(intent);
			}
		});

		search_ibt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The two buttons swap visibility so only one is shown at a time, each undoing the
				// other's change.
				search_ibt1.setVisibility(View.VISIBLE);
				search_ibt.setVisibility(View.GONE);
				refresh_lv.setVisibility(View.VISIBLE);
				state = 0;
			}
		});

		search_ibt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search_ibt.setVisibility(View.VISIBLE);
				search_ibt1.setVisibility(View.GONE);
				refresh_lv.setVisibility(View.GONE);
				state = 1;
			}
		});

	}

	@Override
	public void goBack(View v) {
		finish();
	}

	/**
	 * Each time tap flips the order, starting with "xd". The price button uses sortStep values 2
	 * and 3, so switching from price to time gives "dx", the default order, first.
	 */
	public void time(View view) {
		// The active tab gets blue text and the underline line1; the price tab is greyed and its
		// line hidden but kept in the layout.
		time_tv.setTextColor(Color.parseColor("#64b8ee"));
		price_tv.setTextColor(Color.parseColor("#88000000"));
		line1.setVisibility(View.VISIBLE);
		line2.setVisibility(View.INVISIBLE);
		if (sortStep == 0) {
			sx = "xd";
			sortStep = 1;
		} else {
			sx = "dx";
			sortStep = 0;
		}
		sort = "time";
		// Any change of order starts again from page 0 and replaces the grid contents.
		refreshList();
	}

	/**
	 * The first price tap, or the first after a time tap, uses "xd". Only a repeat tap while
	 * sortStep is 2 switches to "dx".
	 */
	public void price(View view) {
		// Mirror of time(): price gets the blue text and line2, time is greyed.
		time_tv.setTextColor(Color.parseColor("#88000000"));
		price_tv.setTextColor(Color.parseColor("#64b8ee"));
		line2.setVisibility(View.VISIBLE);
		line1.setVisibility(View.INVISIBLE);
		if (sortStep == 2) {
			sx = "dx";
			sortStep = 3;
		} else {
			sx = "xd";
			sortStep = 2;
		}
		sort = "price";
		refreshList();

	}

	public void sales(View view) {

	}

	/**
	 * Sends the first page with the current order, tagged "list" so onFinish knows to replace the
	 * grid. For example, after the first time tap it sends page "0", sort "time", sx "xd". The
	 * request is kept in the inherited request field.
	 */
	private void refreshList() {
		page = 0;
		request = HttpFactory.getProductClassitemsNextList5(this, this,
				"firstgoods", page + "", sort, sx, first, areaid, "list");
		request.setDebug(true);
	}

	/**
	 * Same request as refreshList but keeps the current page and is tagged "more", so its reply is
	 * told apart from a refresh.
	 */
	private void loadMoreList() {
		request = HttpFactory.getProductClassitemsNextList5(this, this,
				"firstgoods", page + "", sort, sx, first, areaid, "more");
		request.setDebug(true);
	}

	@Override
	protected void processLogic() {
		refreshList();
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success) {

			if ("list".equals(threadName)) {
				// A new list is made so the adapter being replaced keeps its own data until the
				// grid switches adapters.
				mList = new ArrayList<CommonListBean>();
				// A body of six characters or fewer counts as empty: a toast shows, more-loading
				// on refresh_lv is turned off, and the grid gets an adapter over an empty list.
				if (respond.length() > 6) {
					mList = JSON.parseArray(respond, CommonListBean.class);
				} else {
					alertToast("没有数据");
					refresh_lv.setCanLoadMore(false);
				}
				// A fresh adapter per reply ties the grid to the new mList, which the item click
				// handler reads.
				mTOPAdapter = new ClassfyAdapter(mList, ProductActivity6.this);
				mgv.setAdapter(mTOPAdapter);
			}

		}

	}

	/**
	 * Binds CommonListBean items to grid cells, using the outer activity's screenWidth,
	 * imageLoader and options. getItem returns the position itself, not the bean.
	 */
	public class ClassfyAdapter extends BaseAdapter {
		private List<CommonListBean> list;
		private LayoutInflater inflater;
		private Context context;
		private boolean isclick = false;
		/**
		 * Overwritten by each getView call; it holds only the item most recently bound.
		 */
		private CommonListBean bean;

		public ClassfyAdapter(List<CommonListBean> mList, Context context) {
			list = mList;
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A null list is shown as an empty grid.
			return list == null ? 0 : list.size();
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
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			Holder holder = null;
			// A new cell is inflated only when none is recycled; its child views are cached in a
			// Holder stored as the view's tag, so recycled cells skip findViewById.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.item_main_grid6_1, null);
				holder.title_tv = (TextView) convertView
						.findViewById(R.id.title_tv);
				holder.img_tv = (ImageView) convertView
						.findViewById(R.id.tu_img);
				holder.jiage = (TextView)convertView.findViewById(R.id.jiage);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			bean = list.get(position);

			// 图片高度按两列网格的宽度计算
			ViewGroup.LayoutParams lp = holder.img_tv
					.getLayoutParams();
			// Sizes the image to half the screen width, minus 30dp of margins.
			lp.height = (screenWidth - ToolUtils.dip2px(context, 30.0F)) / 2;
			holder.img_tv.setLayoutParams(lp);

			holder.title_tv.setText(bean.getTitle());
			String danwei = bean.getUnit();
			if (TextUtils.isEmpty(danwei)){
				holder.jiage.setText("￥"+bean.getPrice());
			}else {
				holder.jiage.setText("￥" + bean.getPrice() );
			}


			// The image is loaded only when a thumb URL is present. Otherwise the loader shows its
			// empty-URI placeholder, in place of a recycled cell's image.
			if (!TextUtils.isEmpty(bean.getThumb())) {
				holder.img_tv.setVisibility(View.VISIBLE);
				// Clears any background so only the loaded image or the loader's placeholder
				// shows.
				holder.img_tv.setBackgroundDrawable(null);
				imageLoader
						.displayImage(bean.getThumb(), holder.img_tv, options);
			} else {
				imageLoader.displayImage(null, holder.img_tv, options);
			}

			return convertView;
		}

		/**
		 * Caches a cell's title, image and price views between getView calls.
		 */
		private class Holder {

			public TextView title_tv;
			public ImageView img_tv;
			public TextView jiage;

		}

	}

}
