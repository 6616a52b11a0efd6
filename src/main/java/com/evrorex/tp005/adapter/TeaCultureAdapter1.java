package com.evrorex.tp005.adapter;

import android.content.Context;
import android.view.View;

import com.evrorex.tp005.bean.ZixunBean;
import com.evrorex21829ys.templte.R;

import java.util.List;

/** Article rows: title, summary, date and, when the article has one, its picture. */
public class TeaCultureAdapter1 extends RowAdapter<ZixunBean> {

	public TeaCultureAdapter1(List<ZixunBean> list, Context context) {
		super(list, context, R.layout.item_tea_culture);
	}

	@Override
	protected void fill(View row, ZixunBean bean) {
		text(row, R.id.title_tv, bean.getTitle());
		text(row, R.id.content_tv, bean.getIntroduce());
		date(row, R.id.time_tv, bean.getAddtime());
		// An empty thumbnail hides the picture view.
		image(row, R.id.imgv, bean.getThumb());
	}
}
