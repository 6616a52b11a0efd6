package com.evrorex.tp005.adapter;

import android.content.Context;
import android.view.View;

import com.evrorex.tp005.bean.ZixunBean;
import com.evrorex21829ys.templte.R;

import java.util.List;

/** Site message rows: title and date (rows added by load-more carry no date). */
public class TeaCultureAdapter3 extends RowAdapter<ZixunBean> {

	public TeaCultureAdapter3(List<ZixunBean> list, Context context) {
		super(list, context, R.layout.item_tea_culture3);
	}

	@Override
	protected void fill(View row, ZixunBean bean) {
		text(row, R.id.title_tv, bean.getTitle());
		// TeaCultureAdapter5 shares this fill.
		date(row, R.id.time_tv, bean.getAddtime());
	}
}
