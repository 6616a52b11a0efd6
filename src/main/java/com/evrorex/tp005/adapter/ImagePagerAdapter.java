/*
 * Serves ready image views as pager pages, each view being its own page key.
 */
package com.evrorex.tp005.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/** Pages of image views that the screen has already loaded, in order. */
abstract class ImagePagerAdapter extends PagerAdapter {

	private final List<ImageView> imageViews;

	ImagePagerAdapter(List<ImageView> imageViews) {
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
		ImageView page = imageViews.get(position);
		// A view can have only one parent, so a page still attached elsewhere is detached before
		// being added.
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view stays in the list, so it can be added again when the pager returns to it.
		container.removeView((View) object);
	}
}
