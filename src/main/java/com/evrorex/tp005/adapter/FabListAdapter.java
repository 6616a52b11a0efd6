package com.evrorex.tp005.adapter;

import android.content.Context;
import android.view.View;

import com.evrorex.tp005.bean.FabBean;
import com.evrorex21829ys.templte.R;

import java.util.List;

/** The buy requests a user has posted: title and date of each. */
public class FabListAdapter extends RowAdapter<FabBean> {

	public FabListAdapter(Context context, List<FabBean> list) {
		super(list, context, R.layout.fabu_item);
	}

	@Override
	protected void fill(View row, FabBean bean) {
		text(row, R.id.title_tv, bean.getTitle());
		// addtime is read as unix seconds and shown as yyyy-MM-dd.
		date(row, R.id.time_tv, bean.getAddtime());
	}
}
