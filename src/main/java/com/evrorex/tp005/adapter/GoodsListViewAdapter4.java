package com.evrorex.tp005.adapter;

import android.content.Context;
import android.view.View;

import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex21829ys.templte.R;

import java.util.List;

/** Supply and franchise rows: thumbnail (hidden when there is none), title, keyword, address and date. */
public class GoodsListViewAdapter4 extends RowAdapter<CommonListBean> {

	public GoodsListViewAdapter4(List<CommonListBean> list, Context context) {
		super(list, context, R.layout.lv_item4);
	}

	@Override
	protected void fill(View row, CommonListBean bean) {
		// image re-sets the visibility on every row, so a recycled row never keeps an earlier
		// row's hidden state.
		image(row, R.id.imgv, bean.getThumb());
		text(row, R.id.title_tv, bean.getTitle());
		// The keyword fills the content line.
		text(row, R.id.content_tv, bean.getKeyword());
		text(row, R.id.didian_tv, bean.getAddress());
		date(row, R.id.addtime_tv, bean.getAddtime());
	}
}
