/*
 * Fills a product row of lv_item1 from one CommonListBean.
 */
package com.evrorex.tp005.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrorex.tp005.bean.CommonListBean;
import com.evrorex21829ys.templte.R;

import java.util.List;

/** Product rows: thumbnail, title, price ("￥12/kg", or "￥12" without a unit), date and area. */
public class GoodsListViewAdapter1 extends RowAdapter<CommonListBean> {

	public GoodsListViewAdapter1(List<CommonListBean> list, Context context) {
		super(list, context, R.layout.lv_item1);
	}

	@Override
	protected void fill(View row, CommonListBean bean) {
		// An empty or null thumb hides the image view instead of loading it.
		image(row, R.id.tu_img, bean.getThumb());
		text(row, R.id.title_tv, bean.getTitle());
		String unit = bean.getUnit();
		// With price 8.5 and unit box the text is ￥8.5/box; with a null or empty unit it is ￥8.5.
		text(row, R.id.jiage_tv, "￥" + bean.getPrice() + (TextUtils.isEmpty(unit) ? "" : "/" + unit));
		date(row, R.id.addtime_tv, bean.getAddtime());
		text(row, R.id.diqu_tv, bean.getAreaname());
	}
}
