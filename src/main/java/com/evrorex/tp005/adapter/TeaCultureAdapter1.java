package com.evrorex.tp005.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrorex.tp005.bean.ZixunBean;
import com.evrorex.tp005.util.ImageLoadUtil;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex21829ys.templte.R;

import java.util.List;

/** Article rows: title, summary, date and, when the article has one, its picture. */
public class TeaCultureAdapter1 extends BaseAdapter {

	private final List<ZixunBean> list;
	private final LayoutInflater inflater;
	private final ImageLoadUtil loadUtil = new ImageLoadUtil();

	public TeaCultureAdapter1(List<ZixunBean> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.item_tea_culture, null);
		ZixunBean bean = list.get(position);
		((TextView) view.findViewById(R.id.title_tv)).setText(bean.getTitle());
		((TextView) view.findViewById(R.id.content_tv)).setText(bean.getIntroduce());
		((TextView) view.findViewById(R.id.time_tv)).setText(ToolUtils.formatTime(bean.getAddtime(), "yyyy-MM-dd"));
		ImageView imgv = (ImageView) view.findViewById(R.id.imgv);
		if (TextUtils.isEmpty(bean.getThumb())) {
			imgv.setVisibility(View.GONE);
		} else {
			imgv.setVisibility(View.VISIBLE);
			loadUtil.display(bean.getThumb(), imgv, R.color.loading);
		}
		return view;
	}
}
