/*
 * Shows the thread list of one forum category and lets a logged-in user post a new thread to it.
 * The category id and heading come from the launching intent. A first load, a pull-to-refresh or a
 * load-more gesture sends a request tagged "list" or "more", and the reply comes back through
 * onFinish, which fills or extends mList behind a TeaCultureAdapter6. A bottom panel holds the
 * title and content drafts, and fasong sends them under the tag "fabu". The fields page, mark and
 * the inherited is_alert_request_dialog are shared between the listeners and onFinish.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.bean.LunTanBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex.tp005.view.LikeNeteasePull2RefreshListView;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LunTanActivity1 extends BaseActivity {
	private LikeNeteasePull2RefreshListView lv;
	private List<LunTanBean> mList;
	private DisplayImageOptions options;
	private TextView title_tv,zishu_tv;
	private Bundle bun;
	private String catid;
	private String title;
	private LinearLayout bottom_ll;
	private EditText content_et,title_et;
	private MCResource res;
	private TeaCultureAdapter6 adapter;
	private String contents = null,titles=null;
	/**
	 * Zero-based page index sent to the server. The load-more listener advances it, refreshList
	 * resets it, and a failed "more" request moves it back one.
	 */
	private int page = 0;
	/**
	 * True while the compose panel is hidden, so the next show() call opens the panel.
	 */
	private Boolean mark = true;
	private int num = 500;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_luntan1"));
	}
 
	@Override
	protected void initView() {
		lv = (LikeNeteasePull2RefreshListView) findViewById(res.getViewId("lv"));
		title_tv = (TextView)findViewById(res.getViewId("title_tv"));
		zishu_tv = (TextView)findViewById(res.getViewId("zishu_tv"));
		content_et = (EditText)findViewById(res.getViewId("content_et"));
		title_et = (EditText)findViewById(res.getViewId("title_et"));
		bottom_ll = (LinearLayout)findViewById(res.getViewId("bottom_ll"));
		
		
	
		lv.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh shows its own header, so the request dialog is turned off;
				// onFinish turns it back on when the reply arrives.
				is_alert_request_dialog = false;
				page = 0;
				refreshList();
				lv.setCanLoadMore(false);
			}
		});

		lv.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				is_alert_request_dialog = false;
				page = page + 1;
				loadMoreList();
			}
		});
		
		bun = getIntent().getExtras();
		if (bun != null) {
			catid = bun.getString("catid");
			title = bun.getString("title");
		}
		title_tv.setText(title);
		
		
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		
		
		// The watcher does not block typing. At 501 characters it shows the warning toast and the
		// counter reads "501/500"; fasong enforces the limit at send time.
		content_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String contentss = content_et.getText().toString();
				if(contentss.length()>500){
					alertToast("帖子字数超过500上限");
				}
				// 实时更新已输入字数
				zishu_tv.setText(contentss.length()+"/500");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
	}

	@Override
	protected void setOnClickListener() {
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				 // The pull-to-refresh header takes row 0, so rows run one ahead of mList.
				 LunTanBean bean = mList.get(position-1);
				  // The detail screen receives the category heading, the tapped thread's pid and
				  // the catid, so it can load the thread and post replies into the same category.
				  Intent i = new Intent();
		        	i.setClass(LunTanActivity1.this,	LunTanDetailsActivity.class);
		        	i.putExtra("title",title);
		        	i.putExtra("pid",bean.getPid());
		        	i.putExtra("catid",catid);
		        	startActivity(i); 
				
			}
		});
		
	}
	
	/**
	 * The tag "list" sends the reply to the branch of onFinish that replaces the whole list.
	 */
	private void refreshList() {
		page = 0;
		request = HttpFactory.getLunTanTieZi(this, this, "post",""+page,catid, "list");
		request.setDebug(true);
	}

	/**
	 * The load-more listener has already advanced page, so this asks for the next page. The tag
	 * "more" sends the reply to the branch of onFinish that appends rows.
	 */
	private void loadMoreList() {
		request = HttpFactory.getLunTanTieZi(this, this, "post",""+page, catid, "more");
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
			if(threadName.equals("list")){
				// A reply of six characters or fewer is treated as an empty result, not parsed.
				if (respond.length() > 6){ 
				mList = JSON.parseArray(respond, LunTanBean.class);
				// A full page is taken to be more than nine rows. For example, 10 rows enable
				// load-more and 9 rows disable it.
				if (mList.size() > 9) {
					lv.setCanLoadMore(true);
				} else {
					lv.setCanLoadMore(false);
				} 
			}else{
				alertToast("暂无数据");
			}
				// A short reply leaves mList as it was; a null list shows no rows.
				adapter = new TeaCultureAdapter6(mList, this); 
				lv.setAdapter(adapter); 
				lv.onRefreshComplete();
			}else if(threadName.equals("fabu")){
				// A body of exactly "1" means the server accepted the post; any other body counts
				// as a failure.
				if (respond.equals("1")) {
					alertToast("发帖成功，帖子审核中");
				} else {
					alertToast("发帖失败");
				}
			}else if ("more".equals(threadName)) {
				if (respond.length() > 6) {
					// Rows are appended to the same mList object the adapter holds, so
					// notifyDataSetChanged is enough to show them. If a row lacks a key, the
					// JSONException stops the loop, but the beans added before it stay in the
					// list.
					try {
						JSONArray jsonarray = new JSONArray(respond);
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject jo = (JSONObject) jsonarray.get(i);
							LunTanBean bean = new LunTanBean();
							bean.setPid(jo.getString("pid"));
							bean.setTitle(jo.getString("title"));
							bean.setIntroduce(jo.getString("introduce"));
							bean.setAddtime(jo.getString("addtime"));
							bean.setPl(jo.getString("pl"));
							bean.setHits(jo.getString("hits"));
							mList.add(bean);
						}
						lv.onLoadMoreComplete();
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						alertToast("没有更多数据");
						lv.setCanLoadMore(false);
						lv.onLoadMoreComplete();
					}
				} else {
					alertToast("没有更多数据");
					lv.setCanLoadMore(false);
					lv.onLoadMoreComplete();
				}
				// This runs on every "more" reply, whichever branch above was taken.
				lv.onLoadMoreComplete();
			}
			// Dialogs are suppressed while a pull or load gesture is running and restored when
			// its response arrives.
			is_alert_request_dialog = true;
		} else {
			// On failure both gestures are ended, because the tag alone does not show which header
			// or footer is spinning.
			lv.onRefreshComplete();
			lv.onLoadMoreComplete();
			if ("more".equals(threadName)) {
				// Rolling page back lets the next load-more ask for the same page again. For
				// example, if page 2 fails, page returns to 1 and the next gesture requests 2.
				page -= 1;
			}
			is_alert_request_dialog = true;
		}
	}
	
	@Override
	public void goBack(View v) {
		finish();
	}
	
	/**
	 * Toggles the compose panel. Closing it through this button also discards both drafts.
	 */
	public void show(View v) {
		if(mark){
				bottom_ll.setVisibility(View.VISIBLE);
				mark = false;
			}else{
				bottom_ll.setVisibility(View.GONE);
				content_et.getText().clear();
				title_et.getText().clear();
				 titles = null;
				 contents = null;
				mark = true;
			}
	}
	
	/**
	 * Closes the panel in every case and resets mark, so the next show() opens it again.
	 */
	public void hide(View v) {
		bottom_ll.setVisibility(View.GONE);
		content_et.getText().clear();
		title_et.getText().clear();
		 titles = null;
		 contents = null;
		mark = true;		
	}
	
	/**
	 * Posting requires the "isLogion" flag in the application settings. The checks run in this
	 * order: content empty, title empty, then length. Both texts are trimmed first, so surrounding
	 * spaces do not count toward the 500 limit.
	 */
	public void fasong(View v) { 
		if(IApplication.getInstance().getBooleanValue("isLogion")){
			titles = title_et.getText().toString().trim();
			contents = content_et.getText().toString().trim();
			if(TextUtils.isEmpty(contents)){
				alertToast("请输入帖子内容");
			}else if(TextUtils.isEmpty(titles)){
				alertToast("请输入帖子标题");
			}else if (contents.length() <= 500) {
				request = HttpFactory.getFaBu(this, this, "add_post", contents,titles,catid ,"fabu");
				request.setDebug(true);
				// The panel is closed and the draft cleared once the post is sent.
				bottom_ll.setVisibility(View.GONE);
				mark = true;
				content_et.getText().clear();
				title_et.getText().clear();
				 titles = null;
				 contents = null;
			} else {
				alertToast("帖子字数超过500上限");
			}
		}else{
			// When the user is not logged in, a confirm dialog offers to open UserCenterActivity2;
			// the other button just dismisses it.
			ToolUtils.showInfoDialog(this, "尚未登录,请先登录", "提示", "是", new DialogInterface.OnClickListener() {
	               @Override
	             public void onClick(DialogInterface dialog, int which) {
	             	startActivity(new Intent(LunTanActivity1.this,UserCenterActivity2.class));
	                 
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
     * Rows of the board's threads: title, hits, replies, introduction and time.
     */
    public class TeaCultureAdapter6 extends BaseAdapter{
    	
    	private LayoutInflater inflater;  
    	/**
    	 * This is the same list reference passed in, so rows appended to mList in onFinish appear
    	 * after notifyDataSetChanged.
    	 */
    	private List<LunTanBean> list;
    	private Context context;
    	private LunTanBean bean ;
    	
    	
    	public TeaCultureAdapter6(List<LunTanBean> mList, Context context) {
			this.list = mList;
			this.context = context;
			
			inflater = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}
    
    	@Override
		public int getCount() {
			// A null list, for example when the first reply was too short to parse, gives zero
			// rows instead of an exception.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the bean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		} 
    	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A new row is inflated for every call; convertView is not used.
			View view = inflater.inflate(R.layout.item_tea_culture10, null);
			
			TextView  title_tv = (TextView)view.findViewById(R.id.title_tv);
			TextView  zhuti_tv = (TextView)view.findViewById(R.id.zhuti_tv);
			TextView  content_tv = (TextView)view.findViewById(R.id.content_tv);
			TextView  tiezi_tv = (TextView)view.findViewById(R.id.tiezi_tv);
			TextView  time_tv = (TextView)view.findViewById(R.id.time_tv);
			bean = list.get(position);
			
			title_tv.setText(bean.getTitle());
			// The hits count goes into zhuti_tv and the reply count (pl) into tiezi_tv.
			zhuti_tv.setText(bean.getHits());
			tiezi_tv.setText(bean.getPl());
			content_tv.setText(bean.getIntroduce());
			
			time_tv.setText(ToolUtils.formatTime(bean.getAddtime(), "yyyy-MM-dd HH:mm"));
			
			return view;
		}
    }
}
