package com.evrorex.tp005.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list whose owner hears a pull-down refresh through OnRefreshListener. */
public class PullDownListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
