package com.evrorex.tp005.util;

import android.widget.ImageView;

import com.evrorex.tp005.IApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Loads an image into a view through the shared loader, with a placeholder while it loads. */
public class ImageLoadUtil {

	public void display(String url, ImageView view, int placeholderResId) {
		// One placeholder stands for loading, an empty URI and a failed load. Results are cached
		// in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(placeholderResId)
				.showImageForEmptyUri(placeholderResId).showImageOnFail(placeholderResId)
				.cacheInMemory(true).cacheOnDisc(true).build();
		IApplication.getInstance().imageLoader.displayImage(url, view, options);
	}
}
