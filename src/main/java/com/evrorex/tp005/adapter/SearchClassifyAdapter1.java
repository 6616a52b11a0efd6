/*
 * Lists sub-categories as one text row each, showing catname in the tv view of diqu_classify_item,
 * the layout SearchClassifyAdapter uses.
 */
package com.evrorex.tp005.adapter;

import android.content.Context;

import com.evrorex.tp005.bean.ProductClassfyBean;
import com.evrorex21829ys.templte.R;

import java.util.List;

/** The sub-category rows of a list screen's category picker. */
public class SearchClassifyAdapter1 extends TextRowAdapter<ProductClassfyBean> {

	public SearchClassifyAdapter1(List<ProductClassfyBean> list, Context context) {
		super(list, context, R.layout.diqu_classify_item, R.id.tv);
	}

	@Override
	protected String text(ProductClassfyBean item) {
		// Null shows as empty text.
		return item.getCatname();
	}
}
