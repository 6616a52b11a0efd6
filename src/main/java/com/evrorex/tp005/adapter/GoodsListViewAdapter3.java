package com.evrorex.tp005.adapter;

import android.content.Context;

import com.evrorex.tp005.bean.CommonListBean;

import java.util.List;

/** Market news rows: title and date, as NewsAdapter shows them. */
public class GoodsListViewAdapter3 extends NewsAdapter {

	/**
	 * Same layout and fields as NewsAdapter.
	 */
	public GoodsListViewAdapter3(List<CommonListBean> list, Context context) {
		super(list, context);
	}
}
