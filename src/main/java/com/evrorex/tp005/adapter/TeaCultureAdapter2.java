package com.evrorex.tp005.adapter;

import android.content.Context;

import com.evrorex.tp005.bean.CommonListBean;

import java.util.List;

/** A shop's news rows: title and date, as NewsAdapter shows them. */
public class TeaCultureAdapter2 extends NewsAdapter {

	public TeaCultureAdapter2(List<CommonListBean> list, Context context) {
		// Same layout and fields as NewsAdapter.
		super(list, context);
	}
}
