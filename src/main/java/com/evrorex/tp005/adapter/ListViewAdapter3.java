package com.evrorex.tp005.adapter;

import android.content.Context;

import com.evrorex.tp005.bean.CommonListBean;

import java.util.List;

/** Rows of items related to a detail page: title and date, as NewsAdapter shows them. */
public class ListViewAdapter3 extends NewsAdapter {

	/**
	 * Same layout and fields as NewsAdapter.
	 */
	public ListViewAdapter3(List<CommonListBean> list, Context context) {
		super(list, context);
	}
}
