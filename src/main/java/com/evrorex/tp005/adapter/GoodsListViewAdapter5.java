package com.evrorex.tp005.adapter;

import android.content.Context;
import android.view.View;

import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex21829ys.templte.R;

import java.util.List;

/** Job rows: title, company, address, salary and date. */
public class GoodsListViewAdapter5 extends RowAdapter<CommonListBean> {

	public GoodsListViewAdapter5(List<CommonListBean> list, Context context) {
		super(list, context, R.layout.lv_item);
	}

	@Override
	protected void fill(View row, CommonListBean bean) {
		text(row, R.id.title_tv, bean.getTitle());
		text(row, R.id.company_tv, bean.getCompany());
		text(row, R.id.didian_tv, bean.getAddress());
		text(row, R.id.jiage_tv, salary(bean.getMinsalary(), bean.getMaxsalary()));
		date(row, R.id.addtime_tv, bean.getAddtime());
	}

	/** "【4K-6K】" as the detail page shows it (units in thousands), or 薪资面议 when an end is 0 or not a number. */
	static String salary(String min, String max) {
		// Up to 15 digits always fits in a long (whose limit has 19 digits), so parseLong cannot
		// overflow. Signs, decimals and blanks fall to 薪资面议.
		if (min == null || max == null || !min.matches("\\d{1,15}") || !max.matches("\\d{1,15}")) {
			return "薪资面议";
		}
		long from = Long.parseLong(min);
		long to = Long.parseLong(max);
		// Integer division: 4500 and 6000 give 【4K-6K】, and 999 gives 0K.
		return from == 0 || to == 0 ? "薪资面议" : "【" + from / 1000 + "K-" + to / 1000 + "K】";
	}
}
