/*
 * Shows the child categories of the fixed parent category "7" as a grid and opens a detail screen
 * when a cell is tapped. It reads no intent extras and sets no title. The grid sits in the header
 * of a pull-to-refresh list whose own adapter has no rows, so pulling the list reloads the grid.
 * processLogic requests the children, and onFinish parses the JSON reply into mList and puts a new
 * ClassfyAdapter on the grid. Taps read mList by position.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
public class ClassfyPidActivity2 extends BaseActivity {
	/**
	 * Layout and view ids are resolved by name through this object. setContentView assigns it
	 * before initView needs it.
	 */
	private MCResource res;
	private View view;
	private TextView title_tv;
	private MyGridView mgv;
	private LikeNeteasePull2RefreshListView refresh_lv;
	/**
	 * Written by onFinish on each successful reply and read by the click listener. It stays null
	 * until the first successful reply.
	 */
	private List<ProductClassfyBean> mList;
	private ClassfyAdapter mTOPAdapter;
	private Button main_menu;
	
	private ClassfyTwoAdapter adapter;
	
	private String catid;
	
	private String pid = "";
	
	protected String title, allTitle;
	
	private int i = 0;
	@Override
	protected void setContentView() {
		res=MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_arealist1"));
		
	}

	@Override
	protected void initView() {
		refresh_lv=(LikeNeteasePull2RefreshListView) findViewById(res.getViewId("refresh_lv"));
		view = LayoutInflater.from(this).inflate(res.getLayoutId("lv_inc_top1"), null);
		refresh_lv.addHeaderView(view);
		mgv = (MyGridView) view.findViewById(res.getViewId("mgv"));
		// The parent id is set here rather than read from the intent, so every request asks for
		// this category's children.
		pid="7";
		// A zero-row adapter, so the list shows only the header that holds the grid, and a pull
		// reloads that grid.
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
		mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// pid values 8, 16 and 7 each pick a screen, and any other pid falls back to
				// ProductActivity3, so every tap opens something. Each intent carries the tapped
				// child's cat_id and cat_name and the parent pid. With pid set to "7" in initView,
				// taps open HangQingActivity.
				if(pid.equals("8")){
				Intent mIntent = new Intent(ClassfyPidActivity2.this, ZhanHuiActivity.class);
				// position indexes mList directly because the grid is inside the header, so no header
				// offset applies.
				mIntent.putExtra("cat_id", mList.get(position).getCatid());
				mIntent.putExtra("cat_name", mList.get(position).getCatname());
				mIntent.putExtra("pid", pid);
				startActivity(mIntent);
				}else if(pid.equals("16")){
					Intent mIntent = new Intent(ClassfyPidActivity2.this, ProductActivity3.class);
					mIntent.putExtra("cat_id", mList.get(position).getCatid());
					mIntent.putExtra("cat_name", mList.get(position).getCatname());
					mIntent.putExtra("pid", pid);
					startActivity(mIntent);
				}else if(pid.equals("7")){
					Intent mIntent = new Intent(ClassfyPidActivity2.this, HangQingActivity.class);
					mIntent.putExtra("cat_id", mList.get(position).getCatid());
					mIntent.putExtra("cat_name", mList.get(position).getCatname());
					mIntent.putExtra("pid", pid);
					startActivity(mIntent);
					
					
				}else{
					Intent mIntent = new Intent(ClassfyPidActivity2.this, ProductActivity3.class);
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
		// onFinish handles the reply whose thread name equals the "list" string passed here.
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
			// "next" and "list" always rebuild the grid, even on an empty reply, so a tap reads the
			// list the grid shows.
			if(threadName.equals("next")){
			is_alert_request_dialog = true;
			mList = new ArrayList<ProductClassfyBean>();
				// Replies of six characters or fewer count as holding no rows, and mList stays the
				// empty list created above.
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
			// Ends the refresh animation for every reply, with or without rows, and for a failed
			// request.
			refresh_lv.onRefreshComplete();
			}
		} else {
			// On failure the grid keeps its previous rows. Only the refresh state and the dialog
			// flag change.
			refresh_lv.onRefreshComplete();
			is_alert_request_dialog = true;
		}
	}
	
	/**
	 * Adapter over a single list. Each successful reply gets a new instance instead of updating
	 * this one.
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
			
			// Returns the position, not the bean. Taps read mList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new item view is inflated on each call. An empty name hides the title, and a
			// non-empty image URL is passed to ImageLoadUtil together with R.color.loading.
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
		Intent mIntent = new Intent(ClassfyPidActivity2.this, SearchActivity1.class);
		startActivity(mIntent);
	}
//随机颜色
	public static String getRandColorCode(){
	    String r,g,b;
	    
	    Random random = new Random();
	    
	    // nextInt(256) gives 0 to 255, which is one or two hex digits. For example, 5 becomes "05"
	    // after padding and 200 becomes "C8". The result is six uppercase digits with no "#".
	    r = Integer.toHexString(random.nextInt(256)).toUpperCase();
	    g = Integer.toHexString(random.nextInt(256)).toUpperCase();
	    b = Integer.toHexString(random.nextInt(256)).toUpperCase(); 
	    
	    r = r.length()==1 ? "0" + r : r ;     
	    g = g.length()==1 ? "0" + g : g ;
	    b = b.length()==1 ? "0" + b : b ;
	    
	    return r+g+b;
	}
	
}
