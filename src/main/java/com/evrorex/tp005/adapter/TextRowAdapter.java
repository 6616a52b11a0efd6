package com.evrorex.tp005.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** Rows of one text each, taken from the caller's own list (a null list is empty). */
abstract class TextRowAdapter<T> extends BaseAdapter {

	private final List<T> list;
	private final LayoutInflater inflater;
	private final int layoutId;
	private final int textId;

	TextRowAdapter(List<T> list, Context context, int layoutId, int textId) {
		this.list = list;
		this.layoutId = layoutId;
		this.textId = textId;
		inflater = LayoutInflater.from(context);
	}

	protected abstract String text(T item);

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(layoutId, null);
		((TextView) view.findViewById(textId)).setText(text(list.get(position)));
		return view;
	}
}
