/*
 * Shows a grid of shops loaded page by page from the server, filtered by an area and a type the
 * user picks from two dropdowns. processLogic requests the area options ("diqu") and the first
 * page ("list"), and onFinish handles each reply by its thread name. A "list" reply replaces mList
 * and builds a new grid adapter over it. A "more" reply appends to that same list. Pull-to-refresh
 * and load-more on the header-only list view drive refreshList and loadMoreList through the shared
 * page counter, and every list request carries the current areaid and type.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.adapter.GoodsListViewAdapter1;
import com.evrorex.tp005.adapter.NewsAdapter;
import com.evrorex.tp005.adapter.SearchClassifyAdapter;
import com.evrorex.tp005.bean.ClassBean;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ImageLoadUtil;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DianPuActivity1 extends BaseActivity {

	private static String TAG = "CategoryListActivity";
	private String area;
	private ListView classfy_lv;
	private String num;
	private LinearLayout shunxu_lin;
	private LinearLayout hangye_lin;
	private LinearLayout diqu_lin;
	private LinearLayout classfy_lin;
	private LinearLayout time_lin;
	private LinearLayout type_lin;
	private MCResource res;
	private View view;
	private String moduleid;
	private String catid;
	/**
	 * Starts empty and is set only by picking an entry in the area list; it is sent with every
	 * "list" and "more" request.
	 */
	private String areaid ="";//地区
	/**
	 * Starts empty and is set only by type0 to type4; it is sent alongside areaid.
	 */
	private String type ="";//类型
	/**
	 * True while the area dropdown is closed, so the next renqi call opens it.
	 */
	private Boolean areaListHidden = true;
	/**
	 * True while the type dropdown is closed, so the next leixing call opens it.
	 */
	private Boolean typeListHidden = true;
	private List<ClassBean> mDiqu = new ArrayList<ClassBean>();
	private TextView time_tv;
	private TextView title_tv;
	private TextView sales_tv;
	private TextView price_tv;
	private TextView renqi_tv;
	/**
	 * refreshList resets this to 0 and onLoadMore increments it. A failed "more" reply decrements
	 * it again, so the next load-more asks for the same page.
	 */
	private int page = 0;//分页
	/**
	 * Trace from 0: time gives "xd" (1), time again gives "dx" (0); price gives "xd" (2), price
	 * again gives "dx" (3), and a third price click gives "xd" (2).
	 */
	private int sortState = 0;//排序状态：0、1 按时间切换，2、3 按价格切换
	private int pagesize = 10;
	private int screenWidth;
	private int screenHeigh;
	private LikeNeteasePull2RefreshListView refresh_lv;
	/**
	 * The grid adapter holds this exact list instance. Each "list" reply replaces it with a new
	 * list, and each "more" reply appends to it.
	 */
	private List<CommonListBean> mList = new ArrayList<CommonListBean>();
	private NewsAdapter mNewsAdapter;
	private ClassfyAdapter mTOPAdapter;
	private GoodsListViewAdapter1 mListViewAdapter;
	private GridView mgv;
	private FrameLayout frameLayout;
	private String pid;
	private String sort="time";
	private String sx="dx";
	private int state=1;
	@Override
	protected void setContentView() {
		// initView and the row lookups resolve view ids through res, so it must exist before they
		// run.
		res = MCResource.getInstance(this);
		setContentView(R.layout.activity_category_list15);
	}

	@Override
	protected void initView() {
		refresh_lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("refresh_lv"));
		// Load-more stays off until a "list" reply brings a full page.
		refresh_lv.setCanLoadMore(false);
		// The list view gets only this header and an adapter that reports zero rows, so it
		// supplies the pull gestures while the shops appear in the grid mgv.
		view = LayoutInflater.from(this).inflate(res.getLayoutId("lv_inc_top4"), null);
		refresh_lv.addHeaderView(view);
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
		time_lin = (LinearLayout)findViewById(res.getViewId("time_lin"));
		shunxu_lin = (LinearLayout)findViewById(res.getViewId("shunxu_lin"));
		hangye_lin = (LinearLayout)findViewById(res.getViewId("hangye_lin"));
		diqu_lin = (LinearLayout)findViewById(res.getViewId("diqu_lin"));
		classfy_lin = (LinearLayout)findViewById(res.getViewId("classfy_lin"));
		classfy_lv = (ListView)findViewById(res.getViewId("classfy_lv"));
		type_lin = (LinearLayout) findViewById(res.getViewId("type_lin"));
		time_tv = (TextView)findViewById(res.getViewId("time_tv"));
		title_tv = (TextView)findViewById(res.getViewId("title_tv"));
		sales_tv = (TextView)findViewById(res.getViewId("sales_tv"));
		price_tv = (TextView)findViewById(res.getViewId("price_tv"));
		renqi_tv = (TextView)findViewById(res.getViewId("renqi_tv"));
		refresh_lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener(){
			@Override
			public void onRefresh() {
				// A pull-down refresh shows the request dialog; load-more turns it off, and every
				// response sets it back to true.
				is_alert_request_dialog = true;
				refresh_lv.setCanLoadMore(false);
				page = 0;
				refreshList();
			}
		});
		refresh_lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				is_alert_request_dialog = false;
				page++;
				loadMoreList();
			}
		});
		mgv = (GridView)findViewById(res.getViewId("mgv"));
		frameLayout = (FrameLayout)findViewById(res.getViewId("fl"));
		frameLayout.setVisibility(View.GONE);
		// Both extras are optional; without a bundle, catid and moduleid stay null.
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			catid = bundle.getString("cat_id");
			moduleid = bundle.getString("pid");
		}
		
	}

	@Override
	protected void setOnClickListener() {
		mgv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mList directly, which stays valid because the grid's adapter is
				// built over that same list.
				CommonListBean mBean = mList.get(position);
				Intent intent = new Intent(DianPuActivity1.this,DianPuDetailsActivity.class);
				intent.putExtra("id", mBean.getUserid());
				startActivity(intent);
			}
		
		});
		classfy_lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking an area updates the label and filter, hides the list and reloads from
				// page 0; areaListHidden is reset so the next renqi click opens the list again.
				renqi_tv.setText(mDiqu.get(position).getAreaname());
				areaid = mDiqu.get(position).getAreaid();
				classfy_lin.setVisibility(View.GONE);
				refreshList();//刷新数据
				areaListHidden = true;
			}
		
		});
		//拦截地区列表区域的触摸事件，不传给下层视图
		classfy_lin.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		
		});
	}
	
	/**
	 * 返回按钮
	 * 
	 * @param view
	 */
	@Override
	public void goBack(View view) {
		finish();
	}
	
	/**
	 * 时间排序，每次点击切换顺序
	 * @param v
	 */
	public void time(View v) {
		// sortState 0 and 1 flip the time order between "xd" and "dx"; after a price sort (state 2
		// or 3) the next time click gives "dx", the default order.
		if (sortState == 0) {
			sx = "xd";
			sortState = 1;
		} else {
			sx = "dx";
			sortState = 0;
		}
		sort = "time";
		// refreshList also puts page back to 0, so a re-sort always starts from the first page.
		refreshList();
	}
	
	/**
	 * 价格排序，每次点击切换顺序
	 * @param v
	 */
	public void price(View v) {
		if (sortState == 2) {
			sx = "dx";
			sortState = 3;
		} else {
			sx = "xd";
			sortState = 2;
		}
		sort = "price";
		refreshList();
	}
	
	/**
	 * 销量
	 * @param v
	 */
	public void sales(View v) {
	}
	
	/**
	 * 显示或隐藏地区列表
	 * @param v
	 */
	public void renqi(View v) {
		// mDiqu stays empty until a "diqu" reply longer than six characters arrives, so tapping
		// earlier only shows the toast.
		if (mDiqu.size() > 0) {
			if (areaListHidden) {
				// A fresh adapter is built on each open, so the list shows whatever mDiqu holds at
				// that moment.
				SearchClassifyAdapter adapter = new SearchClassifyAdapter(mDiqu,DianPuActivity1.this);
				classfy_lv.setAdapter(adapter);
				classfy_lin.setVisibility(View.VISIBLE);
				// Opening the area list closes the type list and resets typeListHidden so the two
				// dropdowns are never open together.
				type_lin.setVisibility(View.GONE);
				areaListHidden = false;
				typeListHidden = true;
			} else {
				classfy_lin.setVisibility(View.GONE);
				areaListHidden = true;
			}
		} else {
			alertToast("当前无地区选项");
		}
	}
	
	/**
	 * The reply is tagged "diqu" and fills mDiqu in onFinish.
	 */
	private void diquList() {
		request = HttpFactory.getDiqu(this, this, "area", "diqu");
		request.setDebug(true);
	}
	
	/**
	 * Tagged "list", so its reply replaces the grid contents rather than appending to them.
	 */
	private void refreshList() {
		page = 0;
		request = HttpFactory.getDianPuList1(this,this,"shangpu",""+page,areaid,type,"list");
		request.setDebug(true);
	}
	/**
	 * Sends the page that onLoadMore has already incremented and tags the reply "more", so it is
	 * appended.
	 */
	private void loadMoreList() {
		request = HttpFactory.getDianPuList1(this,this,"shangpu",""+page,areaid,type,"more");
		request.setDebug(true);
	}
	@Override
	protected void processLogic() {
		// Both requests go out together; each reply is matched by its tag in onFinish, not by
		// arrival order.
		diquList();
		refreshList();
	}
	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success) {
			if ("list".equals(threadName)) {
				// This replaces the list, so the old adapter still points at the old data; a new
				// ClassfyAdapter is built below over this list.
				mList = new ArrayList<CommonListBean>();
				// A reply of six characters or fewer counts as empty: "[]" (2 characters) shows
				// the no-data toast and leaves an empty grid.
				if (respond.length() > 6) {
					mList = JSON.parseArray(respond, CommonListBean.class);
					// Fewer than 10 items (the page size) means there is no further page, so
					// load-more is switched off; a full page switches it on.
					if (mList.size()<10) {
						refresh_lv.setCanLoadMore(false);
					} else {
						refresh_lv.setCanLoadMore(true);
					}
				}else {
					alertToast("没有数据");
				}
				

				mTOPAdapter = new ClassfyAdapter(mList, DianPuActivity1.this);
				mgv.setAdapter(mTOPAdapter);
				refresh_lv.onRefreshComplete();
				mTOPAdapter.notifyDataSetChanged();
			}else if ("more".equals(threadName)){
				if (respond.length() > 6) {
					try {
						// Fields are read one by one with org.json. A missing key makes getString
						// throw, which ends up in the catch below and stops further loading; beans
						// added before the bad entry stay in the list.
						JSONArray array = new JSONArray(respond);
						for (int i = 0; i < array.length(); i++) {
							JSONObject jo = (JSONObject) array.get(i);
							CommonListBean bean= new CommonListBean();

							bean.setUserid(jo.getString("userid"));
							bean.setCompany(jo.getString("company"));
							bean.setHits(jo.getString("hits"));
							bean.setType(jo.getString("type"));
							bean.setDiscription(jo.getString("discription"));
							bean.setThumb(jo.getString("thumb"));
							bean.setAreaname(jo.getString("areaname"));
							// Appending to mList updates the grid because mTOPAdapter holds the
							// same list instance; load-more is only offered once a "list" response
							// has created the adapter.
							mList.add(bean);
						}
						refresh_lv.onLoadMoreComplete();
						mTOPAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						alertToast("没有更多数据");
						refresh_lv.setCanLoadMore(false);
						refresh_lv.onLoadMoreComplete();
					}
				}else {
					alertToast("没有更多数据");
					refresh_lv.setCanLoadMore(false);
					refresh_lv.onLoadMoreComplete();
				}
				// Runs on every "more" outcome, so the footer's loading state always ends even
				// when a branch above already ended it.
				refresh_lv.onLoadMoreComplete();
			}else if("diqu".equals(threadName)){
				// The area list view keeps its old adapter until renqi opens it again over this
				// new list.
				mDiqu = new ArrayList<ClassBean>();
				if (respond.length() > 6) {
					 mDiqu = JSON.parseArray(respond, ClassBean.class);
				}
			}
			// Restores the request dialog that onLoadMore turned off.
			is_alert_request_dialog = true;
		} else {
			refresh_lv.onRefreshComplete();
			refresh_lv.onLoadMoreComplete();
			if ("more".equals(threadName)) {
				// Example: a load-more for page 2 fails, page drops back to 1, and the next
				// onLoadMore asks for page 2 again.
				page -= 1;
			}
			is_alert_request_dialog = true;
		}
	}
	/**
	 * 店铺网格adapter
	 * 
	 */
	public class ClassfyAdapter extends BaseAdapter {

		private List<CommonListBean> list;
		private Context context;
		private LayoutInflater inflater;
		private CommonListBean bean;
		private boolean isclick = false;
		private ImageLoadUtil loadUtil;

		public ClassfyAdapter(List<CommonListBean> mList, Context context) {
			this.list = mList;
			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			loadUtil = new ImageLoadUtil();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Inflated rows keep their views in a Holder tag, so reused rows skip the lookups.
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.item_main_grid141, null);
				holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
				holder.diqu_tv = (TextView) convertView.findViewById(R.id.diqu_tv);
				holder.img = (ImageView) convertView.findViewById(R.id.tu_img);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			bean = list.get(position);
			holder.title_tv.setText(bean.getCompany());
			// The literal text "null" is treated like an empty area name and shows "未填写".
			if (!TextUtils.isEmpty(bean.getAreaname()) && !bean.getAreaname().equals("null")) {
				holder.diqu_tv.setText("所在地："+bean.getAreaname());
			}else {
				holder.diqu_tv.setText("未填写");
			}
			
			// Puts the placeholder on the recycled cell first so it does not keep the previous
			// shop's picture.
			holder.img.setImageResource(R.drawable.dianpumeitupian);
			
			// With a thumbnail, the background is cleared and the image is loaded with the loading
			// colour showing meanwhile; without one, the placeholder is also set as the
			// background.
			if (!TextUtils.isEmpty(bean.getThumb())) {
				holder.img.setBackgroundDrawable(null);
				loadUtil.display(bean.getThumb(), holder.img, R.color.loading);
			} else {
				holder.img.setBackgroundDrawable(getResources().getDrawable(R.drawable.dianpumeitupian) );
			}
			return convertView;
		}
	}
	/**
	 * 显示或隐藏类型列表
	 * @param v
	 */
	public void leixing(View v) {
		// Opening the type list closes the area list and marks it closed, mirroring renqi.
		if (typeListHidden) {
			type_lin.setVisibility(View.VISIBLE);
			classfy_lin.setVisibility(View.GONE);
			typeListHidden = false;
			areaListHidden = true;
		}else {
			type_lin.setVisibility(View.GONE);
			typeListHidden = true;
		}
	}
	/**
	 * type0 sends "a" for "全部"; type1 to type4 send their label text itself. Each one closes the
	 * dropdown and reloads from page 0.
	 */
	public void type0(View v) {
		time_tv.setText("全部");
		type_lin.setVisibility(View.GONE);
		type = "a";
		refreshList();
		typeListHidden = true;
	}
	public void type1(View v) {
		time_tv.setText("企业单位");
		type_lin.setVisibility(View.GONE);
		type = "企业单位";
		refreshList();
		typeListHidden = true;
	}
	public void type2(View v) {
		time_tv.setText("事业单位或社会团体");
		type_lin.setVisibility(View.GONE);
		type = "事业单位或社会团体";
		refreshList();
		typeListHidden = true;
	}
	public void type3(View v) {
		time_tv.setText("个体经营");
		type_lin.setVisibility(View.GONE);
		type = "个体经营";
		refreshList();
		typeListHidden = true;
	}
	public void type4(View v) {
		time_tv.setText("其他");
		type_lin.setVisibility(View.GONE);
		type = "其他";
		refreshList();
		typeListHidden = true;
	}

	class Holder {
		public TextView diqu_tv;
		public TextView title_tv;
		public ImageView img;
	}
}
