/*
 * Shows a two-level category picker with an ad banner. The pull-to-refresh list has a header grid
 * of top categories and no rows of its own. processLogic requests the ad ("gg"), the top
 * categories ("list") and the children of the current module ("list1"), and onFinish routes each
 * reply by that tag into the shared fields and adapters. Tapping a top category stores its module
 * id in moudelid and reloads only the children. Tapping a child opens a screen chosen by moudelid,
 * and goGG opens the ad link once a "gg" reply has set url.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.ClassfyTwoAdapter;
import com.evrorex.tp005.bean.ClassBean;
import com.evrorex.tp005.bean.ProductClassfyBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ImageLoadUtil;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex.tp005.view.MyGridView;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ClassfyPidActivity3 extends BaseActivity {
	private List<ProductClassfyBean> mList;
	private List<ProductClassfyBean> mList1;
	private ClassfyAdapter mTOPAdapter;
	private ClassfyAdapter1 mTOPAdapter1;
	private String pid = "";
	/**
	 * Module id used for the child request and for choosing the screen a child tap opens; it
	 * starts at "5", so the first load fetches that module's children before any top category is
	 * tapped.
	 */
	protected String moudelid = "5";
	private MCResource res;
	private View view;
	private ClassfyTwoAdapter adapter;
	private LikeNeteasePull2RefreshListView refresh_lv;
	private Button main_menu;
	private TextView title_tv;
	private MyGridView mgv;
	private GridView left_gv;
	private ImageView gg;
	private ClassBean ggbean;
	private int i = 0;
	private DisplayImageOptions options;
	private DisplayMetrics dm;
	private int screenWidth;
	private int screenHeigh;
	private float density;// 获取屏幕分辨率密度
	protected String title;
	private String catid;
	private String mpid = "";
	private String catname = "";
	/**
	 * Stays empty until a "gg" reply carries a link, and goGG does nothing while it is empty.
	 */
	private String url = "";// 广告链接
	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(R.layout.activity_arealist1);
	}

	@Override
	protected void initView() {
		refresh_lv = (LikeNeteasePull2RefreshListView) findViewById(res
				.getViewId("refresh_lv"));
		view = LayoutInflater.from(this).inflate(
				R.layout.lv_inc_top1,
				null);
		// On older Android versions a ListView only accepts header views before its adapter is
		// set, so the header is added first.
		refresh_lv.addHeaderView(view);

		mgv = (MyGridView) view.findViewById(res.getViewId("mgv"));
		left_gv = (GridView) findViewById(res.getViewId("left_gv"));
		pid = "8";
		// This adapter gives the list zero rows, so it shows only the header grid and serves as
		// the pull-to-refresh container.
		refresh_lv.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return 0;
			}
		});

		// Loading more at the bottom is turned off, so only the pull gesture triggers a reload.
		refresh_lv.setCanLoadMore(false);
		refresh_lv
				.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// The flag is cleared before a pull-to-refresh reload, and the "list"
						// response, or a failed request, sets it back to true.
						is_alert_request_dialog = false;
						processLogic();

					}
				});
		gg = (ImageView) findViewById(res.getViewId("gg"));
		// Images are sampled down by powers of two, decoded as RGB_565 at two bytes per pixel,
		// cached in memory and on disc, and faded in over 300 ms.
		options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true)
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300)).build();
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		density = getResources().getDisplayMetrics().density; // 获取屏幕分辨率密度

		screenWidth = dm.widthPixels;
		Log.d("屏幕宽", screenWidth + "");

		screenHeigh = dm.heightPixels;
		Log.d("屏幕高", screenHeigh + "");
		// On a screen 1080 pixels wide, 1080 - 270 = 810, and 810 / 3 gives a banner 270 pixels
		// high; integer division drops any remainder.
		ViewGroup.LayoutParams layoutParams = gg.getLayoutParams();
		// The ad image height is three quarters of the screen width divided by 3.
		layoutParams.height = (screenWidth - screenWidth / 4) / 3;
		gg.setLayoutParams(layoutParams);
	}


	@Override
	protected void setOnClickListener() {
		mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The highlight moves before the module changes, and notifyDataSetChanged redraws
				// the rows so the tapped one takes the selected colours.
				mTOPAdapter.setSelection(position);
				mTOPAdapter.notifyDataSetChanged();
				// The module id is read from mList, the list this grid's adapter was built on, so
				// the position matches; process then has the "list1" reply replace the side grid
				// with this module's children.
				moudelid = mList.get(position).getModuleid();
				process();
			}
		});

		left_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes mList1, the list the side grid's adapter was built on.
				mpid = mList1.get(position).getCatid();
				catname = mList1.get(position).getCatname();
				// Each module id handled here opens its own screen with the same three extras:
				// "mpid" carries moudelid, while "catid" and "catname" carry the tapped child's
				// values. A module id not matched here makes the tap do nothing.
				if(moudelid.equals("16")){
					Intent mIntent = new Intent(ClassfyPidActivity3.this,
							ProductActivity4.class);
					mIntent.putExtra("mpid", moudelid);
					mIntent.putExtra("catid", mpid);
					mIntent.putExtra("catname", catname);
					startActivity(mIntent);
				}else if(moudelid.equals("6")){
					Intent mIntent = new Intent(ClassfyPidActivity3.this,
							QiuGouActivity2.class);
					mIntent.putExtra("mpid", moudelid);
					mIntent.putExtra("catid", mpid);
					mIntent.putExtra("catname", catname);
					startActivity(mIntent);
					
				}else if(moudelid.equals("7")){
					Intent mIntent = new Intent(ClassfyPidActivity3.this,
							HangQingActivity2.class);
					mIntent.putExtra("mpid", moudelid);
					mIntent.putExtra("catid", mpid);
					mIntent.putExtra("catname", catname);
					startActivity(mIntent);
				}else if(moudelid.equals("8")){
					Intent mIntent = new Intent(ClassfyPidActivity3.this,
							ZhanHuiActivity2.class);
					mIntent.putExtra("mpid", moudelid);
					mIntent.putExtra("catid", mpid);
					mIntent.putExtra("catname", catname);
					startActivity(mIntent);
				}else if(moudelid.equals("22")){
					Intent mIntent = new Intent(ClassfyPidActivity3.this,
							ZhaoShangActivity2.class);
					mIntent.putExtra("mpid", moudelid);
					mIntent.putExtra("catid", mpid);
					mIntent.putExtra("catname", catname);
					startActivity(mIntent);
				}else if(moudelid.equals("13")){
					Intent mIntent = new Intent(ClassfyPidActivity3.this,
							PinPaiActivity2.class);
					mIntent.putExtra("mpid", moudelid);
					mIntent.putExtra("catid", mpid);
					mIntent.putExtra("catname", catname);
					startActivity(mIntent);
				}else if(moudelid.equals("9")){
					Intent mIntent = new Intent(ClassfyPidActivity3.this,
							RenCaiActivity2.class);
					mIntent.putExtra("mpid", moudelid);
					mIntent.putExtra("catid", mpid);
					mIntent.putExtra("catname", catname);
					startActivity(mIntent);
				}else if(moudelid.equals("12")){
					Intent mIntent = new Intent(ClassfyPidActivity3.this,
							TuKuActivity2.class);
					mIntent.putExtra("mpid", moudelid);
					mIntent.putExtra("catid", mpid);
					mIntent.putExtra("catname", catname);
					startActivity(mIntent);
				}else if(moudelid.equals("5")){
					Intent mIntent = new Intent(ClassfyPidActivity3.this,
							GongYingActivity.class);
					mIntent.putExtra("mpid", moudelid);
					mIntent.putExtra("catid", mpid);
					mIntent.putExtra("catname", catname);
					startActivity(mIntent);
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This clears the whole memory cache of the shared image loader when the screen is
		// destroyed, including images that other screens had cached.
		IApplication.getInstance().imageLoader.clearMemoryCache();

	}

	


	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		// Replies are told apart by the tag each request was given in processLogic or process, and
		// the base class handles the reply first.
		super.onFinish(success, respond, threadName);
		if (success) {

			if (threadName.equals("list")) {
				is_alert_request_dialog = true;
				// The list is reset first and the grid rebuilt on it, so a short response leaves
				// both empty and a later tap on a stale item can't use old data.
				mList = new ArrayList<ProductClassfyBean>();
				// A reply of six characters or fewer is treated as no data and leaves the list
				// empty.
				if (respond.length() > 6) {
					mList = JSON.parseArray(respond, ProductClassfyBean.class);
				}
				mTOPAdapter = new ClassfyAdapter(mList, this);
				mgv.setAdapter(mTOPAdapter);
				// The refresh indicator is closed by the "list" response, not by the other two
				// responses, or by any failed request.
				refresh_lv.onRefreshComplete();
		}else if ("gg".equals(threadName)) {
			// Short replies are ignored, so the banner keeps its current image and url keeps its
			// last value.
			if (respond.length() > 6) {
				ggbean = new ClassBean();
				ggbean = JSON.parseObject(
						respond, ClassBean.class);
                if (!TextUtils.isEmpty(ggbean.getThumb())) {
					// The placeholder background is cleared only when there is an image to load;
					// with no thumb it stays.
					gg.setBackgroundDrawable(null);
					IApplication.getInstance().imageLoader.displayImage(
							ggbean.getThumb(),
							gg, options);
					
				}
				// url is taken even when there is no thumb, so goGG can still open a link.
				url=ggbean.getUrl();
			}

		}else if ("list1".equals(threadName)) {
			mList1 = new ArrayList<ProductClassfyBean>();
			if (respond.length() > 6) {
				mList1 = JSON.parseArray(respond,
						ProductClassfyBean.class);
			}
			// The side grid is rebuilt on every reply, so a module with no children shows none
			// and a tap reads the list the grid shows.
			mTOPAdapter1 = new ClassfyAdapter1(mList1, this);
			left_gv.setAdapter(mTOPAdapter1);
		}
	} else {
		// Any failed request, whatever its tag, ends the refresh indicator and restores the flag,
		// so a failed pull does not leave the indicator spinning.
		refresh_lv.onRefreshComplete();
		is_alert_request_dialog = true;
	}
		
	}

	/**
	 * 顶部分类
	 */
	public class ClassfyAdapter extends BaseAdapter {
		private ProductClassfyBean bean;
		private ImageLoadUtil loadUtil;
		private boolean isclick = false;
		private List<ProductClassfyBean> list;
		private Context context;
		/**
		 * Position of the highlighted row. It starts at 0, so the first top category is
		 * highlighted until a tap, and the new adapter built for each "list" reply starts at 0
		 * again.
		 */
		private int selected = 0;
		private LayoutInflater inflater;

		public ClassfyAdapter(List<ProductClassfyBean> list, Context context) {
			this.list = list;
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the bean; the click handlers read beans from mList and
			// mList1 directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setSelection(int position) {
			selected = position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so a visibility
			// change made below never carries over to another position.
			View contentView = inflater.inflate(R.layout.item_main_grid4_2,null);
			TextView title_tv = (TextView) contentView.findViewById(R.id.title_tv);
			ImageView line = (ImageView) contentView.findViewById(R.id.line);
			LinearLayout tel_rl = (LinearLayout) contentView.findViewById(R.id.tel_rl);
			
		
			// bean is overwritten on each call and holds only the last row drawn.
			bean = list.get(position);
			// The selected row gets the bg colour and main_color text; every other row gets white
			// with black text.
			if(selected == position){
				tel_rl.setBackgroundColor(getResources().getColor(R.color.bg));
				title_tv.setTextColor(getResources().getColor(R.color.main_color));
				line.setVisibility(View.INVISIBLE);
			}else{
				tel_rl.setBackgroundColor(getResources().getColor(R.color.white));
				title_tv.setTextColor(Color.BLACK);
				line.setVisibility(View.INVISIBLE);				
			}

			// An empty name hides the text, but the row keeps its place in the grid.
			if (TextUtils.isEmpty(bean.getName())) {
				title_tv.setVisibility(View.GONE);
			} else {
				title_tv.setText(bean.getName());

			}
			return contentView;
		}
	}

	/**
	 * 左侧分类
	 * 
	 */
	public class ClassfyAdapter1 extends BaseAdapter {
		private ProductClassfyBean bean1;
		private ImageLoadUtil loadUtil;
		private boolean isclick = false;
		private List<ProductClassfyBean> list;
		private Context context;
		private LayoutInflater inflater;

		public ClassfyAdapter1(List<ProductClassfyBean> list, Context context) {
			this.list = list;
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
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
			// Same pattern as the top grid without selection state: a fresh row on each call, with
			// the text hidden when catname is empty.
			View contentView = inflater.inflate(R.layout.item_main_grid4_3,null);
			TextView title_tv = (TextView) contentView.findViewById(R.id.title_tv);
			bean1 = list.get(position);
			if (TextUtils.isEmpty(bean1.getCatname())) {
				title_tv.setVisibility(View.GONE);
			} else {
				title_tv.setText(bean1.getCatname());
	
			}
			return contentView;
		}
	}
	@Override
	public void goBack(View v) {
		finish();
	}
	/**
	 * Opens the search screen with no extras.
	 */
	public void search(View v){
		Intent mIntent = new Intent(ClassfyPidActivity3.this,SearchActivity1.class);
		startActivity(mIntent);
	}
	@Override
	protected void processLogic() {

		process();

		// All three requests share the request field, which ends up holding the last one; setDebug
		// is called on each right after it is made.
		request = HttpFactory.getClass(this, this, "fenleigg", "gg");
		request.setDebug(true);

		request = HttpFactory.getClass(this, this, "sybt2", "list");
		request.setDebug(true);

		
	}
	
	public void process() {

		// Asks for the children of moudelid under the "list1" tag; it runs on each processLogic
		// call and after each top-category tap.
		request = HttpFactory.getClass2(this, this, "chilelist", moudelid,
				"list1");
		request.setDebug(true);
	}
	/**
	 * 进入跳转的app链接页面
	 * @param view
	 */
	public void goGG(View view){
		// Does nothing until a "gg" reply has stored a non-empty link; the link is passed under
		// the "id" extra.
		if(!TextUtils.isEmpty(url)){
			Intent mIntent=new Intent(ClassfyPidActivity3.this,UrlWebActivity4.class);
			mIntent.putExtra("id",url);
			startActivity(mIntent);
		}
	}
}
