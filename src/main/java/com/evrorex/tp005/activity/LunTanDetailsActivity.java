/*
 * Shows one forum thread, identified by the pid passed in, with its replies below and a panel for
 * writing a reply. processLogic sends the "detail" and "list" requests back to back, and onFinish
 * tells their replies apart by tag: "detail" fills cBean and the header views, and "list" rebuilds
 * the reply adapter. Posting a reply ("fabu") and reporting the thread ("jubao") go through the
 * same callback, and a successful report reloads the replies. share and comment depend on cBean,
 * which stays null until the detail reply parses.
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
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.evrorex.tp005.adapter.ListViewAdapter3;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.bean.LunTanBean;
import com.evrorex.tp005.bean.ShopBean;
import com.evrorex.tp005.bean.ShopDetailBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex.tp005.view.MyListView;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class LunTanDetailsActivity extends BaseActivity {

	private DisplayImageOptions options;
	private Bundle bun;
	private WebView webview;
	private String title,pid,catid;
	private ShopBean bean;
	private TextView title_tv,content_tv,name_tv,time_tv,auther_tv,zishu_tv;
	private ImageView imgv;
	private String imgss;
	private LinearLayout imgv_lin,bottom_ll; 
	private int screenWidth,  screenHeigh;
	private String itemid = "";
	private String logo = "";
	/**
	 * Parsed thread detail; it stays null until a "detail" reply is parsed successfully, and share
	 * and comment check it before use.
	 */
	private ShopDetailBean cBean;
	private ImageLoader imageLoader;
	private MCResource res; 
	private MyListView lv; 
	private ListViewAdapter3 mListViewAdapter;
	private String page = "1";
	private String pagesize = "50";
	private List<LunTanBean> mList; 
	private String url;
	private TeaCultureAdapter6 adapter;
	private CommonListBean cBean1;
	/**
	 * True while the reply panel is hidden; show() uses it to decide whether to open or close the
	 * panel.
	 */
	private Boolean mark = true;
	private String contents = null;
	private EditText pinlun_et;
	private String img;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_luntan_details"));
	}

	@Override
	protected void initView() { 
		name_tv = (TextView) findViewById(res.getViewId("name_tv"));
		imgv = (ImageView) findViewById(res.getViewId("imgv")); 
		time_tv = (TextView) findViewById(res.getViewId("time_tv")); 
		title_tv = (TextView)findViewById(res.getViewId("title_tv"));
		webview = (WebView)findViewById(res.getViewId("webview"));
		content_tv = (TextView)findViewById(res.getViewId("content_tv"));
		imgv_lin = (LinearLayout)findViewById(res.getViewId("imgv_lin"));
		bottom_ll = (LinearLayout)findViewById(res.getViewId("bottom_ll"));
		auther_tv = (TextView)findViewById(res.getViewId("auther_tv")); 
		zishu_tv = (TextView)findViewById(res.getViewId("zishu_tv"));
		pinlun_et = (EditText)findViewById(res.getViewId("pinlun_et"));
		lv = (MyListView)findViewById(res.getViewId("lv"));
		
		
		options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
		.cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(300)).build();
		
		bun = getIntent().getExtras();
		if (bun != null) {
			pid = bun.getString("pid");
			title = bun.getString("title");
			catid = bun.getString("catid");
		}
		 
		title_tv.setText(title);
		
		// Only warns and updates the counter past 300 characters; fasong rejects longer text.
		pinlun_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String contentss = pinlun_et.getText().toString();
				if(contentss.length()>300){
					alertToast("回复字数超过300上限");
				}
				// 实时更新已输入字数
				zishu_tv.setText(contentss.length()+"/300");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		lv.setFocusable(false);
	}

	@Override
	protected void setOnClickListener() {
		
	}
	
	/**
	 * Sends the current contents together with pid, catid and the stored userid, so contents must
	 * be set before this call. fasong clears contents only after calling it.
	 */
	public void huifu(){
		request = HttpFactory.getFaBuHuiFu(this, this, "add_post_reply", contents,pid,catid,IApplication.getInstance().getStrValue("userid"),"fabu");
		request.setDebug(true);
	}
	
	/**
	 * Requests the replies of this thread; the tag "list" routes the result to the adapter rebuild
	 * in onFinish.
	 */
	public void liebiao(){
		request = HttpFactory.getHuiFuList(this, this, "post_reply", pid,"list");
		request.setDebug(true);	
	
	}

	@Override
	protected void processLogic() { 
		// Both requests are assigned to the same request field, so only the second stays
		// referenced here; their replies are told apart by threadName, not by order.
		request = HttpFactory.getTieZiDetail(this, this,
				"post_content", pid, "detail");
		request.setDebug(true);
		liebiao();
		if(bean != null && IApplication.getInstance().getBooleanValue("isLogion")){
			
		}
	}

	@Override
	public void goBack(View v) {
		finish();
	}
	
	/**
	 * Toggles the reply panel. Closing it this way also discards the draft.
	 */
	public void show(View v) {
		if(mark){
				bottom_ll.setVisibility(View.VISIBLE);
				mark = false;
			}else{
				bottom_ll.setVisibility(View.GONE);
				pinlun_et.getText().clear();
				contents = null;
				mark = true;
			}
	}
	
	public void hide(View v) {
			bottom_ll.setVisibility(View.GONE);
			pinlun_et.getText().clear();
			contents = null;
			mark = true;
	}
	
	/**
	 * Reports this thread on behalf of the stored userid. The outcome arrives under the tag
	 * "jubao".
	 */
	public void jubao(View v) {
		request = HttpFactory.getJuBao(this, this, "jubao", pid, IApplication.getInstance().getStrValue("userid"), "jubao");
		request.setDebug(true);
	}
	
	public void comment(View v) {
				// cBean is set only after the "detail" response arrives; until then a tap opens
				// nothing.
				if (cBean == null) {
					return;
				}
				Intent intent = new Intent(this,CommentAcytivity.class); 
				intent.putExtra("goodsid",cBean.getId());
				startActivity(intent);
	}

	public void share(View v) {
		share(true, null);
	} 
	
	/**
	 * The platform argument is optional: null leaves the choice to the user in the dialog.
	 */
	private void share(boolean silent, String platform) {
		OnekeyShare oks = new OnekeyShare(); 
		 
		// Title, text and link are set once the detail has loaded.
		if (cBean != null) {
			oks.setNotification(res.getDrawableId("ic_launcher"), Constant.appName);
			oks.setTitle(Constant.appName);
			// The share text is the thread title followed directly by its link, then the app name.
			oks.setText(cBean.getTitle() +cBean.getLinkurl() +  "  --- 来自: " +Constant.appName );
			oks.setImageUrl(imgss);
			oks.setTitleUrl(cBean.getLinkurl());
		}

		oks.setSilent(true);

		// 定制不同平台的内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomize());
		
		// This call decides the silent mode; it replaces the setSilent(true) set a few lines
		// above.
		oks.setSilent(silent);
		
		if (platform != null) {
			oks.setPlatform(platform);
		}
		
		// Platforms hidden from the share dialog.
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
		// A failed request has no branch here, so the screen keeps whatever it already shows.
		if (success){
				if ("detail".equals(threadName)) {
					// A body that is not a JSON object leaves cBean null, and nothing is shown.
					cBean = new ShopDetailBean();
					try {
						cBean = JSON.parseObject(respond, ShopDetailBean.class);
					} catch (JSONException e) {
						cBean = null;
					}
					if (cBean != null) {
						setdata(cBean);
					}
				}else if(threadName.equals("fabu")){
					// "1" means the reply was accepted; every other body shows the failure toast.
					if (respond.equals("1")) {
						alertToast("发布成功，请等待审核");
					} else {
						alertToast("评论失败");
					}
				}else if(threadName.equals("jubao")){
					if (respond.equals("1")) {
						alertToast("举报成功"); 
						// The reply list is reloaded after a report.
						liebiao();
					} else if(respond.equals("-1")) {
						// "-1" means the user has already reported this thread today. Other bodies
						// show no message.
						alertToast("今天已经举报过");
					}
				}else if("list".equals(threadName)){
					// As on the list screen, a reply of six characters or fewer is treated as
					// empty. The previous adapter stays in place.
					if (respond.length() > 6){ 
						mList = JSON.parseArray(respond, LunTanBean.class);
						adapter = new TeaCultureAdapter6(mList, this);
						lv.setAdapter(adapter);
				 } 
			}
		} 
	}
	

	/**
	 * Replying requires the "isLogion" flag. The text is trimmed before the empty and
	 * 300-character checks, so surrounding spaces do not count.
	 */
	public void fasong(View v) { 
		if(IApplication.getInstance().getBooleanValue("isLogion")){
			contents = pinlun_et.getText().toString().trim();
			if(TextUtils.isEmpty(contents)){
				alertToast("请输入回复内容");
			}else if (contents.length() <= 300) {
				huifu();
				// The request is built before the panel is closed and the draft cleared, because
				// huifu reads contents.
				bottom_ll.setVisibility(View.GONE);
				mark = true;
				pinlun_et.getText().clear();
				contents = null;
			} else {
				alertToast("帖子字数超过300上限");
			}
		}else{
			ToolUtils.showInfoDialog(this, "尚未登录,请先登录", "提示", "是", new DialogInterface.OnClickListener() {
	               @Override
	             public void onClick(DialogInterface dialog, int which) {
	             	startActivity(new Intent(LunTanDetailsActivity.this,UserCenterActivity2.class));
	                 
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
	 * The thread's own title goes into name_tv. title_tv keeps the category heading taken from the
	 * intent.
	 */
	private void setdata(ShopDetailBean bean) {
		
		content_tv.setText(bean.getContent());
		name_tv.setText(bean.getTitle());
		auther_tv.setText(bean.getUsername());
		time_tv.setText(ToolUtils.formatTime(bean.getAddtime(), "yyyy-MM-dd HH:mm"));
	}

 

	/**
	 * Reply rows use the item_tea_culture11 layout with username, content and date only; the date
	 * is formatted as "yyyy-MM-dd".
	 */
	public class TeaCultureAdapter6 extends BaseAdapter{
    	
    	private LayoutInflater inflater;  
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
			// A null list shows no rows.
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
			
			View view = inflater.inflate(R.layout.item_tea_culture11, null);
			
			TextView  title_tv = (TextView)view.findViewById(R.id.title_tv);
			TextView  content_tv = (TextView)view.findViewById(R.id.content_tv);
			TextView  time_tv = (TextView)view.findViewById(R.id.time_tv);
			bean = list.get(position);
			
			// The reply author's username is shown in title_tv.
			title_tv.setText(bean.getUsername());
			content_tv.setText(bean.getContent());
			time_tv.setText(ToolUtils.formatTime(bean.getAddtime(), "yyyy-MM-dd"));
			
			return view;
		}
    }
	
	
	

}
