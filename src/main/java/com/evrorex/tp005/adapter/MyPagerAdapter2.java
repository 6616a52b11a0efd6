package com.evrorex.tp005.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evrorex.tp005.bean.IndexSiteidBean;

import java.util.List;

/** The mall banner's pages: the slides' image views, already loaded by the screen, in order. */
public class MyPagerAdapter2 extends ImagePagerAdapter {

	public MyPagerAdapter2(Context context, List<ImageView> imageViews, List<IndexSiteidBean> slides) {
		// Page count and order come from imageViews alone.
		super(imageViews);
	}
}
