/*
 * Shows the child categories of one parent category as a grid and opens a detail screen when a
 * cell is tapped. The parent id comes from the "mpid" intent extra, and the title comes from
 * "cat_name". The grid lives in the header view of a pull-to-refresh list whose own adapter has no
 * rows, so pulling the list reloads the grid. processLogic sends the request, and onFinish parses
 * the JSON reply into mList and puts a new ClassfyAdapter on the grid. The grid's click listener
 * then reads mList by position and picks the next screen from pid.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.ClassfyTwoAdapter;
import com.evrorex.tp005.bean.ProductClassfyBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ImageLoadUtil;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex.tp005.view.MyGridView;
import com.evrorex21829ys.templte.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 分类列表
 * 
 */
public class ClassfyPidActivity1 extends BaseActivity {
	/**
	 * Layout and view ids are looked up by name through this object. setContentView assigns it, so
	 * it must run before initView uses it.
	 */
	private MCResource res;
	private View view;
	private TextView title_tv;
	private MyGridView mgv;
	private LikeNeteasePull2RefreshListView refresh_lv;
	/**
	 * Children of the current pid. onFinish replaces it on each successful reply, and the grid's
	 * click listener reads it. It stays null until the first successful reply.
	 */
	private List<ProductClassfyBean> mList;
	private ClassfyAdapter mTOPAdapter;
	
	private ClassfyTwoAdapter adapter;
	
	private String catid;
	
	/**
	 * Parent category id. It keeps this empty default when the intent carries no extras, is sent
	 * with every request and is passed on to the next screen.
	 */
	private String pid = "";
	
	protected String title, allTitle;
	
	private int i = 0;
	@Override
	protected void setContentView() {
		res=MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_arealist"));
		
	}

	@Override
	protected void initView() {
		// The grid is not in the activity layout. It is inflated as a header of this list and
		// looked up inside that header view.
		refresh_lv=(LikeNeteasePull2RefreshListView) findViewById(res.getViewId("refresh_lv"));
		view = LayoutInflater.from(this).inflate(res.getLayoutId("lv_inc_top1"), null);
		refresh_lv.addHeaderView(view);
		mgv = (MyGridView) view.findViewById(res.getViewId("mgv"));
		title_tv = (TextView) findViewById(res.getViewId("title_tv"));
		// Without extras, pid stays empty and the title keeps whatever text the layout gives it.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
		pid = bundle.getString("mpid");
		String	cat_name = bundle.getString("cat_name");
		title_tv.setText(cat_name);
		}
		// A zero-row adapter, so the list shows only its header. The pull-to-refresh gesture of
		// this list is what reloads the grid inside the header.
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
		refresh_lv.setCanLoadMore(false);
		// A pull clears is_alert_request_dialog before reloading. onFinish sets it again on
		// failure or on a "next" reply.
		refresh_lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				is_alert_request_dialog = false;
				processLogic();
				
			}
		});
		
			
	}
	@Override
	protected void setOnClickListener() {
		// Every branch sends the same three extras: the tapped child's cat_id and cat_name, and
		// the parent pid. Only the listed pid values open a screen, so with any other pid a tap
		// does nothing. initView must run first, because it assigns mgv.
		mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(pid.equals("8")){
				Intent mIntent = new Intent(ClassfyPidActivity1.this, ZhanHuiActivity.class);
				// position indexes mList directly. The grid is inside the header, so no header offset
				// applies.
				mIntent.putExtra("cat_id", mList.get(position).getCatid());
				mIntent.putExtra("cat_name", mList.get(position).getCatname());
				mIntent.putExtra("pid", pid);
				startActivity(mIntent);
				}else if(pid.equals("16")){
					Intent mIntent = new Intent(ClassfyPidActivity1.this, ProductActivity3.class);
					mIntent.putExtra("cat_id", mList.get(position).getCatid());
					mIntent.putExtra("cat_name", mList.get(position).getCatname());
					mIntent.putExtra("pid", pid);
					startActivity(mIntent);
				}else if(pid.equals("7")){
					Intent mIntent = new Intent(ClassfyPidActivity1.this, HangQingActivity.class);
					mIntent.putExtra("cat_id", mList.get(position).getCatid());
					mIntent.putExtra("cat_name", mList.get(position).getCatname());
					mIntent.putExtra("pid", pid);
					startActivity(mIntent);
				}else if(pid.equals("12")){
					Intent mIntent = new Intent(ClassfyPidActivity1.this, TuKuActivity.class);
					mIntent.putExtra("cat_id", mList.get(position).getCatid());
					mIntent.putExtra("cat_name", mList.get(position).getCatname());
					mIntent.putExtra("pid", pid);
					startActivity(mIntent);
				}else if(pid.equals("13")){
					Intent mIntent = new Intent(ClassfyPidActivity1.this, PinPaiActivity.class);
					mIntent.putExtra("cat_id", mList.get(position).getCatid());
					mIntent.putExtra("cat_name", mList.get(position).getCatname());
					mIntent.putExtra("pid", pid);
					startActivity(mIntent);
				}else if(pid.equals("22")){
					Intent mIntent = new Intent(ClassfyPidActivity1.this, ZhaoShangActivity.class);
					mIntent.putExtra("cat_id", mList.get(position).getCatid());
					mIntent.putExtra("cat_name", mList.get(position).getCatname());
					mIntent.putExtra("pid", pid);
					startActivity(mIntent);
				}else if(pid.equals("9")){
					Intent mIntent = new Intent(ClassfyPidActivity1.this, RenCaiActivity.class);
					mIntent.putExtra("cat_id", mList.get(position).getCatid());
					mIntent.putExtra("cat_name", mList.get(position).getCatname());
					mIntent.putExtra("pid", pid);
					startActivity(mIntent);
				}else if(pid.equals("6")){
					Intent mIntent = new Intent(ClassfyPidActivity1.this, QiuGouActivity.class);
					mIntent.putExtra("cat_id", mList.get(position).getCatid());
					mIntent.putExtra("cat_name", mList.get(position).getCatname());
					mIntent.putExtra("pid", pid);
					startActivity(mIntent);
				}
			}
		});
		
	}
	@Override
	protected void processLogic() {
		// onFinish handles the reply whose thread name matches the "list" string passed here.
		request = HttpFactory.getClass2(this,this, "chilelist", pid,"list");
		request.setDebug(true);
	}
	
	/**
	 * 返回
	 * @param v
	 */
	@Override
	public void goBack(View v) {
		this.finish();
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success) {
			// "next" and "list" always rebuild the grid, even when the response is empty, so old
			// rows are cleared and a tap reads the list the grid shows.
			if(threadName.equals("next")){
			is_alert_request_dialog = true;
			mList = new ArrayList<ProductClassfyBean>();
				// Replies of six characters or fewer are taken as holding no rows, and mList stays
				// the empty list created just above.
				if(respond.length()>6){
					mList = JSON.parseArray(respond, ProductClassfyBean.class);
					
				}
			
			mTOPAdapter = new ClassfyAdapter(mList, this);
			mgv.setAdapter(mTOPAdapter);
			refresh_lv.onRefreshComplete();
			}else if(threadName.equals("list")){
				mList = new ArrayList<ProductClassfyBean>();
				if(respond.length()>6){
					mList = JSON.parseArray(respond, ProductClassfyBean.class);
					
				}
			mTOPAdapter = new ClassfyAdapter(mList, this);
			mgv.setAdapter(mTOPAdapter);
			refresh_lv.onRefreshComplete();
			}
		} else {
			// On failure the grid keeps its previous rows. Only the refresh state and the dialog
			// flag are reset.
			refresh_lv.onRefreshComplete();
			is_alert_request_dialog = true;
		}
	}
	
	/**
	 * Grid adapter over one list. onFinish builds a new instance for each reply instead of
	 * updating this one.
	 */
	public class ClassfyAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private Context context;
		private List<ProductClassfyBean> list;
		private ImageLoadUtil loadUtil;
		private ProductClassfyBean bean;
		private boolean isclick = false;
		public ClassfyAdapter(List<ProductClassfyBean> list, Context context) {
			this.list = list;
			this.context=context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			loadUtil = new ImageLoadUtil();
		}

		@Override
		public int getCount() {
			
			// A null list counts as zero cells.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			
			// Returns the position itself, not the bean. The click listener reads mList directly
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a fresh item view on every call. An empty name hides the title, and a
			// non-empty image URL is passed to ImageLoadUtil along with R.color.loading.
			View  view = inflater.inflate(R.layout.item_main_grid4, null);
			  TextView title_tv =  (TextView) view.findViewById(R.id.title_tv);   
              ImageView img_tv = (ImageView) view.findViewById(R.id.tu_img); 
              ImageView random_c = (ImageView) view.findViewById(R.id.random_c);
              bean = list.get(position);
              if(TextUtils.isEmpty(bean.getCatname())){
                  title_tv.setVisibility(View.GONE);
              }else{
                  title_tv.setText(bean.getCatname());
              }
              if(!TextUtils.isEmpty(bean.getCategory_img())){
                  img_tv.setVisibility(View.VISIBLE);
                  img_tv.setBackgroundDrawable(null);
                  loadUtil.display(bean.getCategory_img(), img_tv,R.color.loading);
              }
			return view;
		}
		
	}
	
	public void search(View v) {
		Intent mIntent = new Intent(ClassfyPidActivity1.this, SearchActivity1.class);
		startActivity(mIntent);
	}
//随机颜色
	public static String getRandColorCode(){
	    String r,g,b;
	    
	    Random random = new Random();
	    
	    // Each channel is a value from 0 to 255 printed as hex, which gives one or two digits. For
	    // example, 10 gives "A", padded below to "0A", and 255 gives "FF". The result is six
	    // uppercase hex digits with no leading "#", such as "0AFF3C".
	    r = Integer.toHexString(random.nextInt(256)).toUpperCase();
	    g = Integer.toHexString(random.nextInt(256)).toUpperCase();
	    b = Integer.toHexString(random.nextInt(256)).toUpperCase(); 
	    
	    r = r.length()==1 ? "0" + r : r ;     
	    g = g.length()==1 ? "0" + g : g ;
	    b = b.length()==1 ? "0" + b : b ;
	    
	    return r+g+b;
	}
	
}
