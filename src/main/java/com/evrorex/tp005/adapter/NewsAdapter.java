/*
 * Fills a newsitem row with a news entry's title and yyyy-MM-dd date; GoodsListViewAdapter3,
 * ListViewAdapter3 and TeaCultureAdapter2 reuse it unchanged.
 */
package com.evrorex.tp005.adapter;

import android.content.Context;
import android.view.View;

import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex21829ys.templte.R;

import java.util.List;

/** News rows: title and date. */
public class NewsAdapter extends RowAdapter<CommonListBean> {

	public NewsAdapter(List<CommonListBean> list, Context context) {
		super(list, context, R.layout.newsitem);
	}

	@Override
	protected void fill(View row, CommonListBean bean) {
		text(row, R.id.title_tv, bean.getTitle());
		// addtime is unix seconds.
		date(row, R.id.addtime_tv, bean.getAddtime());
	}
}
