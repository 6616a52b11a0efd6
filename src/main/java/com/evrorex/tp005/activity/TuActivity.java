/*
 * Shows one image full-screen: the URL comes from the launching intent's "imgvs" extra and is
 * drawn into the layout's image view by the app-wide image loader with a cached, fade-in setup,
 * and the loader's memory cache is emptied when the screen is destroyed.
 */
package com.evrorex.tp005.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.bean.CommonListDetailsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class TuActivity extends BaseActivity{
	private MCResource res;
	private ImageView imageIV;
	private CommonListBean bean = new CommonListBean();
	private boolean mark = true;
	private DisplayImageOptions options;
	private String img = null;
	private CommonListDetailsBean cBean;

	@Override
	protected void setContentView() {
		// initView finds the image view through res, so res must be set here before that runs.
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_photo_detail1"));
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void initView() {
		imageIV = (ImageView) findViewById(res.getViewId("image"));
		
		// Integer-factor downsampling and 16-bit RGB_565 pixels keep large bitmaps small; results
		// are cached in memory and on disk and fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)   
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer( new FadeInBitmapDisplayer(300))
		.build();
		Bundle bun = getIntent().getExtras();
		if (bun != null) {
			img = bun.getString("imgvs");
		}
		IApplication.getInstance().imageLoader.displayImage(img, imageIV,options);
	}

	@Override
	protected void setOnClickListener() {

	}

	@Override
	public void goBack(View v) {
		finish();
	}


	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loader is shared app-wide, so this drops every bitmap in its memory cache, not just
		// this one; disk cache stays.
		IApplication.getInstance().imageLoader.clearMemoryCache();
	}
	public void close(View v)
	{ 
		finish();
	}
}
