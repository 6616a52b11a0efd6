/*
 * Shows a grid of items fetched from the server and opens each one in a web page screen when
 * tapped. The BaseActivity hooks run setContentView, initView, setOnClickListener and
 * processLogic. processLogic starts the "list" request, and its reply arrives in onFinish, which
 * parses it into mList and builds a new TeaCultureAdapter6 over it. The adapter reads the screen
 * width and the image options that initView sets, so initView must run before any row is drawn.
 * The click handler indexes the same mList that the adapter shows.
 */
package com.evrorex.tp005.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.bean.ZixunBean;
import com.evrorex.tp005.network.HttpFactory;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex21829ys.templte.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * 精彩活动
 *
 */
public class More extends BaseActivity {
	private GridView lv;
	private TeaCultureAdapter6 adapter;
	private MCResource res;
	/**
	 * Set only by onFinish, and null until a reply longer than 6 characters is parsed; the
	 * adapter's getCount treats null as zero rows.
	 */
	private List<ZixunBean> mList;
	/**
	 * Every row's image load shares these options: memory and disk caching, a 300 ms fade-in,
	 * RGB_565 bitmaps and integer downsampling.
	 */
	private DisplayImageOptions options;
	private int page = 0;
	private int pagesize = 10;
	private int screenWidth;
	private int screenHeigh;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_tea_culture7"));

	}

	@Override
	protected void initView() {
		lv = (GridView) findViewById(res.getViewId("lv"));

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(300))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

		DisplayMetrics dm = new DisplayMetrics();
		// The width is measured once here, and getView sizes every row from it.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		Log.d("屏幕宽", screenWidth + "");
		screenHeigh = dm.heightPixels;
		Log.d("屏幕高", screenHeigh + "");

	}

	@Override
	protected void setOnClickListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position maps straight into mList because this grid adds no header rows.
				ZixunBean bean = mList.get(position);
				Intent i = new Intent();
				i.setClass(More.this, UrlWebActivity4.class);
				i.putExtra("title", bean.getTitle());
				// The item's url travels under the extra key "id", so the receiving screen must
				// read it under that key.
				i.putExtra("id", bean.getUrl());
				startActivity(i);
			}
		});
	}

	private void refreshList() {
		// The last argument tags the reply, and onFinish acts only when threadName is "list".
		request = HttpFactory.getMore(this, this, "gjdq","list");
		request.setDebug(true);
	}

	@Override
	protected void processLogic() {
		refreshList();
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success && threadName.equals("list")) {
			// A reply of 6 characters or fewer counts as no data, and mList keeps its previous
			// value.
			if (respond.length() > 6) {
				mList = JSON.parseArray(respond, ZixunBean.class);

			} else {
				alertToast("暂无数据");
			}
			// A new adapter is set on every successful "list" reply, even an empty one, so the
			// grid redraws from whatever mList now holds.
			adapter = new TeaCultureAdapter6(mList, this);
			lv.setAdapter(adapter);

		}
	}

	@Override
	public void goBack(View v) {
		finish();
	}

	public class TeaCultureAdapter6 extends BaseAdapter {

		private Context context;
		private List<ZixunBean> list;
		private LayoutInflater inflater;
		private ZixunBean bean;

		/**
		 * The adapter keeps the caller's list reference, not a copy.
		 */
		public TeaCultureAdapter6(List<ZixunBean> mList, Context context) {
			this.list = mList;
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
			// Returns the position rather than the bean, so callers read the bean from the list
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row, and convertView is never reused.
			View view = inflater.inflate(R.layout.item_tea_culture8, null);

			TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
			final ImageView img = (ImageView) view.findViewById(R.id.img);
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
			bean = list.get(position);
			// three items per row, minus the margins
			ViewGroup.LayoutParams lp = ll.getLayoutParams();
			// Row height is one third of the screen width after 30dp of margins.
			lp.height = (screenWidth - ToolUtils.dip2px(context, 30.0F)) / 3;
			// If dip2px turns 30dp into 90 px, a 1080 px wide screen gives rows (1080 - 90) / 3 =
			// 330 px tall.
			ll.setLayoutParams(lp);

			title_tv.setText(bean.getTitle());
			// A row without a thumbnail URL skips the image load and leaves the image view as the
			// layout inflated it.
			if (!TextUtils.isEmpty(bean.getThumb())) {
				img.setVisibility(View.VISIBLE);
				img.setBackgroundDrawable(null);
				IApplication.getInstance().imageLoader.displayImage(
						bean.getThumb(), img, options);
			}

			return view;
		}
	}
}
