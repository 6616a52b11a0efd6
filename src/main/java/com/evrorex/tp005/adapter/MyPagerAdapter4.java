package com.evrorex.tp005.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrorex.tp005.bean.IndexSiteidBean;

import java.util.List;

/** The article banner's pages: the slides' image views, already loaded by the screen, in order. */
public class MyPagerAdapter4 extends PagerAdapter {

	private final List<ImageView> imageViews;

	public MyPagerAdapter4(Context context, List<ImageView> imageViews, List<IndexSiteidBean> slides) {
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
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
