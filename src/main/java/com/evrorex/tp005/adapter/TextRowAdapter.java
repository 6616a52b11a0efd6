package com.evrorex.tp005.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/** Rows of one text each, taken from the caller's own list (a null list is empty). */
abstract class TextRowAdapter<T> extends RowAdapter<T> {

	private final int textId;

	TextRowAdapter(List<T> list, Context context, int layoutId, int textId) {
		super(list, context, layoutId);
		this.textId = textId;
	}

	/**
	 * A null result shows as empty text.
	 */
	protected abstract String text(T item);

	@Override
	protected void fill(View row, T item) {
		// Puts the one-argument text's result through RowAdapter's static text.
		text(row, textId, text(item));
	}
}
