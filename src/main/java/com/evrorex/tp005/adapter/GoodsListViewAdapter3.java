package com.evrorex.tp005.adapter;

import android.content.Context;
import android.view.View;

import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex21829ys.templte.R;

import java.util.List;

/** Market news rows: title and date. */
public class GoodsListViewAdapter3 extends RowAdapter<CommonListBean> {

	public GoodsListViewAdapter3(List<CommonListBean> list, Context context) {
		super(list, context, R.layout.newsitem);
	}

	@Override
	protected void fill(View row, CommonListBean bean) {
		text(row, R.id.title_tv, bean.getTitle());
		text(row, R.id.addtime_tv, ToolUtils.formatTime(bean.getAddtime(), "yyyy-MM-dd"));
	}
}
