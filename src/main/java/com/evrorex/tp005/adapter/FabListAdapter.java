package com.evrorex.tp005.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrorex.tp005.bean.FabBean;
import com.evrorex.tp005.util.ToolUtils;
import com.evrorex21829ys.templte.R;

import java.util.List;

/** The buy requests a user has posted: title and date of each. */
public class FabListAdapter extends BaseAdapter {

	private final List<FabBean> list;
	private final LayoutInflater inflater;

	public FabListAdapter(Context context, List<FabBean> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.fabu_item, null);
		FabBean bean = list.get(position);
		((TextView) view.findViewById(R.id.title_tv)).setText(bean.getTitle());
		((TextView) view.findViewById(R.id.time_tv)).setText(ToolUtils.formatTime(bean.getAddtime(), "yyyy-MM-dd"));
		return view;
	}
}
