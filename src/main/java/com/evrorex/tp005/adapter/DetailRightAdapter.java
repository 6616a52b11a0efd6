/*
 * Lists categories as one text row each, showing catname in the tv_item view of
 * detail_right_list_item.
 */
package com.evrorex.tp005.adapter;

import android.content.Context;

import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex21829ys.templte.R;

import java.util.List;

/** The category rows of a list screen's category popup. */
public class DetailRightAdapter extends TextRowAdapter<CommonListBean> {

	public DetailRightAdapter(List<CommonListBean> list, Context context) {
		super(list, context, R.layout.detail_right_list_item, R.id.tv_item);
	}

	@Override
	protected String text(CommonListBean item) {
		// A null catname shows as empty text.
		return item.getCatname();
	}
}
