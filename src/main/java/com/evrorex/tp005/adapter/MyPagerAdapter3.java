package com.evrorex.tp005.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evrorex.tp005.bean.ShopImgBean;

import java.util.List;

/** Pages of a detail screen's images: the caller's image views (already loaded), in order. */
public class MyPagerAdapter3 extends ImagePagerAdapter {

	public MyPagerAdapter3(Context context, List<ImageView> imageViews, ShopImgBean imgs) {
		// Page count and order come from imageViews alone.
		super(imageViews);
	}
}
