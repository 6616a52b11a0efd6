package com.evrorex.tp005.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrorex.tp005.bean.ShopImgBean;

import java.util.List;

/** Pages of a detail screen's images: the caller's image views (already loaded), in order. */
public class MyPagerAdapter3 extends PagerAdapter {

	private final List<ImageView> imageViews;

	public MyPagerAdapter3(Context context, List<ImageView> imageViews, ShopImgBean imgs) {
		this.imageViews = imageViews;
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = imageViews.get(position);
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
