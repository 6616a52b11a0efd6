/*
 * Fills an item_tea_culture7 row from one ZixunBean.
 */
package com.evrorex.tp005.adapter;

import android.content.Context;
import android.view.View;

import com.evrorex.tp005.bean.ZixunBean;
import com.evrorex21829ys.templte.R;

import java.util.List;

/** News article rows: picture (when there is one), title, introduction and date. */
public class TeaCultureAdapter4 extends RowAdapter<ZixunBean> {

	public TeaCultureAdapter4(List<ZixunBean> list, Context context) {
		super(list, context, R.layout.item_tea_culture7);
	}

	@Override
	protected void fill(View row, ZixunBean bean) {
		// An empty or null thumb hides tu_img, so text-only articles show no blank picture.
		image(row, R.id.tu_img, bean.getThumb());
		text(row, R.id.title_tv, bean.getTitle());
		// A null introduction shows as empty text.
		text(row, R.id.content_tv, bean.getIntroduce());
		// addtime is unix seconds, shown as yyyy-MM-dd.
		date(row, R.id.time_tv, bean.getAddtime());
	}
}
