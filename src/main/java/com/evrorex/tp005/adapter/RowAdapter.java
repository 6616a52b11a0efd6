package com.evrorex.tp005.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrorex.tp005.util.ImageLoadUtil;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex21829ys.templte.R;

import java.util.List;

/** Rows of one layout each, filled from the caller's own list (a null list is empty; rows added later show after notifyDataSetChanged). */
abstract class RowAdapter<T> extends BaseAdapter {

	private final List<T> list;
	private final LayoutInflater inflater;
	private final int layoutId;
	/**
	 * One loader per adapter, shared by all its rows.
	 */
	private final ImageLoadUtil loadUtil = new ImageLoadUtil();

	RowAdapter(List<T> list, Context context, int layoutId) {
		this.list = list;
		this.layoutId = layoutId;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Runs for fresh and recycled rows alike. It must set every view it touches, or a row shows an
	 * earlier item's values.
	 */
	protected abstract void fill(View row, T item);

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, boxed, not the row's item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is refilled in full by fill.
		View row = convertView != null ? convertView : inflater.inflate(layoutId, null);
		fill(row, list.get(position));
		return row;
	}

	/**
	 * Null shows as empty, so recycled rows never keep old text.
	 */
	static void text(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text == null ? "" : text);
	}

	/** Shows a time in unix seconds as its date. */
	static void date(View row, int id, String time) {
		text(row, id, ToolUtils.formatTime(time, "yyyy-MM-dd"));
	}

	/** Shows the image of a row, or hides its view when the row has none. */
	void image(View row, int id, String url) {
		ImageView view = (ImageView) row.findViewById(id);
		if (TextUtils.isEmpty(url)) {
			view.setVisibility(View.GONE);
		} else {
			// Set again because a recycled row may have been hidden for an earlier item.
			view.setVisibility(View.VISIBLE);
			loadUtil.display(url, view, R.color.loading);
		}
	}
}
