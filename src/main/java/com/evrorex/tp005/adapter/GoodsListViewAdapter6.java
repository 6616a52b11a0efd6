/*
 * Fills a purchase request row of lv_item6, joining its non-empty terms into one line.
 */
package com.evrorex.tp005.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex21829ys.templte.R;

import java.util.List;

/** Purchase request rows: thumbnail (hidden when there is none), title, amount/price/pack when given, and date. */
public class GoodsListViewAdapter6 extends RowAdapter<CommonListBean> {

	public GoodsListViewAdapter6(List<CommonListBean> list, Context context) {
		super(list, context, R.layout.lv_item6);
	}

	@Override
	protected void fill(View row, CommonListBean bean) {
		image(row, R.id.imgv, bean.getThumb());
		text(row, R.id.title_tv, bean.getTitle());
		// Terms keep this order and skip empty values; with amount 100, no price and pack box the
		// line is 数量：100  包装：box, and with none of them it is empty.
		StringBuilder terms = new StringBuilder();
		append(terms, "数量：", bean.getAmount());
		append(terms, "价格：", bean.getPrice());
		append(terms, "包装：", bean.getPack());
		text(row, R.id.content_tv, terms.toString());
		date(row, R.id.addtime_tv, bean.getAddtime());
	}

	private static void append(StringBuilder terms, String label, String value) {
		if (!TextUtils.isEmpty(value)) {
			// The two-space gap goes only before a term that follows another.
			terms.append(terms.length() == 0 ? "" : "  ").append(label).append(value);
		}
	}
}
