package com.evrorex.tp005.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.util.ImageLoadUtil;

import java.util.List;
import java.util.Map;

/** A SimpleAdapter whose image views load their value as an image address through the shared loader. */
public class ImageRowAdapter extends SimpleAdapter {

	private final int placeholder;

	public ImageRowAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		// Looked up by name once, not per row.
		placeholder = MCResource.getInstance(context).getDrawableId("loading");
	}

	@Override
	public void setViewImage(ImageView v, String value) {
		// Replaces SimpleAdapter's own handling, which reads the value as a resource id or URI,
		// with loading it as an image address.
		new ImageLoadUtil().display(value, v, placeholder);
	}
}
