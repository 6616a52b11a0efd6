/*
 * Lists areas as one text row each, showing areaname in the tv view of diqu_classify_item.
 */
package com.evrorex.tp005.adapter;

import android.content.Context;

import com.evrorex.tp005.bean.ClassBean;
import com.evrorex21829ys.templte.R;

import java.util.List;

/** The area rows of a list screen's area picker. */
public class SearchClassifyAdapter extends TextRowAdapter<ClassBean> {

	public SearchClassifyAdapter(List<ClassBean> list, Context context) {
		super(list, context, R.layout.diqu_classify_item, R.id.tv);
	}

	@Override
	protected String text(ClassBean item) {
		// A null areaname shows as empty text.
		return item.getAreaname();
	}
}
