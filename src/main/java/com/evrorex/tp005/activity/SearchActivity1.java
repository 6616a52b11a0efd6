/*
 * Provides a search entry screen. processLogic requests the category list tagged "1", and onFinish
 * shows it in a grid whose first entry becomes the default title and moduleid. Tapping the title
 * toggles the grid and list open or closed; picking a category sets moduleid, moves the highlight
 * and closes them. search sends the cleaned keyword and moduleid to SearchResultActivity. The
 * selected index lives in the activity and is shared with the inner adapter.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.bean.ProductClassfyBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ImageLoadUtil;
import com.evrorex.tp005.view.MyGridView;
import com.evrorex21829ys.templte.R;
import com.zxing.zxingdemoforlm.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity1 extends BaseActivity {

	private MCResource res;
	private EditText et_keyword;
	private TextView sousuo_title;
	private String keyword = "";
	private String order = "";
	private List<ProductClassfyBean> mList;
	private MyGridView left_gv;
	private ListView list_gv;
	
	/**
	 * Written by the adapter's setSelection and read in getView; it starts at 0 to match the first
	 * category chosen on load.
	 */
	private int selectedPosition = 0;
	/**
	 * Stays "" if the category list never loads, and is then sent empty with a search.
	 */
	private String moduleid="";
	
	private ClassfyAdapter1 mListViewAdapter;
	
	private int page = 1;
	private int pagesize = 10;
	/**
	 * Tracks whether the grid and list are shown; both handlers below keep it in step with their
	 * visibility.
	 */
	private boolean isopen = false;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(R.layout.activity_search1);

	}

	@Override
	protected void initView() {

		et_keyword = (EditText) findViewById(res.getViewId("et_keyword"));
		sousuo_title = (TextView) findViewById(res.getViewId("sousuo_title"));
		left_gv = (MyGridView) findViewById(res.getViewId("left_gv"));
		list_gv = (ListView) findViewById(res.getViewId("list_gv"));
		

	}

	@Override
	protected void setOnClickListener() {

		left_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid has an adapter only after the category reply, so mList is filled by the
				// time a tap can happen.
				ProductClassfyBean bean = mList.get(position);
				moduleid=bean.getModuleid();
				sousuo_title.setText(bean.getName());
				mListViewAdapter.setSelection(position);
				mListViewAdapter.notifyDataSetChanged();
				left_gv.setVisibility(View.GONE);
				list_gv.setVisibility(View.GONE);
				isopen = false;
			}
		});
		sousuo_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isopen) {
					left_gv.setVisibility(View.GONE);
					list_gv.setVisibility(View.GONE);
					isopen = false;
				} else {
					left_gv.setVisibility(View.VISIBLE);
					list_gv.setVisibility(View.VISIBLE);
					isopen = true;
				}
			}
		});
	}
	
	/** 返回 */
	@Override
	public void goBack(View v) {
		finish();
	}
	
	@Override
	protected void processLogic() {
		// The "1" tag is the threadName onFinish checks.
		request = HttpFactory.getClass(this, this, "sybt2", "1");
		request.setDebug(true);
	}

	private void refreshList() {
		request = HttpFactory.getSearch1(this, this, "header_search", keyword,
				"" + page, order, "list");
		request.setDebug(true);
	}
	/** 搜索 */
	public void search(View v) {
		// Every space is removed, not only the ends, so " tea cup " becomes "teacup".
		keyword = et_keyword.getText().toString().trim().replaceAll(" ", "");
		if (!TextUtils.isEmpty(keyword)) {
			Intent mIntent = new Intent(SearchActivity1.this,
					SearchResultActivity.class);
			mIntent.putExtra("moduleid", moduleid);
			mIntent.putExtra("keyword", keyword);
			startActivity(mIntent);
		} else {
			alertToast("请输入关键字");
		}

	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success) {
			if ("1".equals(threadName)) {
				mList = new ArrayList<ProductClassfyBean>();
				// A reply of six characters or fewer leaves mList empty and sets no adapter, so
				// the grid shows nothing.
				if (respond.length() > 6) {
					mList = JSON.parseArray(respond, ProductClassfyBean.class);
					// The first category becomes the default, in line with selectedPosition
					// starting at 0.
					ProductClassfyBean first = mList.get(0);
					sousuo_title.setText(first.getName());
					moduleid=first.getModuleid();
					mListViewAdapter = new ClassfyAdapter1(mList, this);
					left_gv.setAdapter(mListViewAdapter);
				} 
			}
		}
	}
	
	
	/**
	 * An inner class, so it can write the activity's selectedPosition and use the activity's
	 * resources.
	 */
	public class ClassfyAdapter1 extends BaseAdapter {

		private List<ProductClassfyBean> list;
		private LayoutInflater inflater;
		@SuppressWarnings("unused")
		private boolean isclick = false;
		private Context context;
		private ProductClassfyBean bean1;

		public ClassfyAdapter1(List<ProductClassfyBean> list, Context context) {
			this.list = list;
			this.context = context;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			loadUtil = new ImageLoadUtil();
		}

		private ImageLoadUtil loadUtil;

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the bean; callers take beans from mList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setSelection(int position) {
			selectedPosition = position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and does not reuse convertView.
			View view = inflater.inflate(R.layout.item_main_grid4_4, null);
			TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
			LinearLayout tel_rl = (LinearLayout) view.findViewById(R.id.tel_rl);

			bean1 = list.get(position);
			// A category with an empty name hides its text view.
			if (TextUtils.isEmpty(bean1.getName())) {
				title_tv.setVisibility(View.GONE);
			} else {
				title_tv.setText(bean1.getName());
			}

			// The selected row gets white text on corners_bg19; every other row gets black text on
			// corners_bg17.
			if (selectedPosition == position) {
				title_tv.setTextColor(Color.parseColor("#ffffff"));
				tel_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_bg19));
			} else {
				title_tv.setTextColor(Color.parseColor("#000000"));
				tel_rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.corners_bg17));
			}
			return view;
		}

	}
	//扫一扫
	public void scan(View v){
		// Opens the scanning screen with no extras; nothing reads a result back.
		Intent intent = new Intent();
		intent.setClass(this, CaptureActivity.class);
		startActivity(intent);
	}

}
