package com.evrorex.tp005.adapter;

import android.content.Context;

import com.evrorex.tp005.bean.ZixunBean;

import java.util.List;

/** Notice rows, shown as the site messages are: title and date. */
public class TeaCultureAdapter5 extends TeaCultureAdapter3 {

	public TeaCultureAdapter5(List<ZixunBean> list, Context context) {
		// Same layout and fill as TeaCultureAdapter3.
		super(list, context);
	}
}
