/*
 * Splits article categories into two grids: the user's channels, loaded from the local database,
 * and the rest, fetched from the server. Both grids use one adapter class that reads the list it
 * was given, so moving items between userList and otherList only needs a notify. Every move calls
 * save, which writes userList, redraws both grids and sends the broadcast. The server list is
 * filtered by id against userList, so after a fetch each category sits in only one grid.
 */
package com.evrorex.tp005.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.bean.ChannelItem;
import com.evrorex.tp005.bean.ChannelManage;
import com.evrorex.tp005.bean.ProductClassfyBean;
import com.evrorex.tp005.network.HttpFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the user's article channels: tapping one of "my channels" drops it (one always stays),
 * tapping one of the other article categories adds it. Each change is stored and the tea culture
 * page is told to reload by the broadcast it listens for.
 */
public class ChannelActivity extends BaseActivity {

	/** The broadcast TeaCultureActivity2 reloads its channels on. */
	public static final String ACTION = "jason.broadcast.action";
	private MCResource res;
	private GridView userGridView;
	private GridView otherGridView;
	private ChannelManage manage;
	private List<ChannelItem> userList = new ArrayList<ChannelItem>();
	private List<ChannelItem> otherList = new ArrayList<ChannelItem>();
	private ChannelAdapter userAdapter;
	private ChannelAdapter otherAdapter;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("channel"));
	}

	@Override
	protected void initView() {
		userGridView = (GridView) findViewById(res.getViewId("userGridView"));
		otherGridView = (GridView) findViewById(res.getViewId("otherGridView"));
		// The manager works on the app's shared SQLHelper, and its channels are added to userList,
		// which this screen then edits.
		manage = ChannelManage.getManage(IApplication.getInstance().getSQLHelper());
		userList.addAll(manage.getUserChannel());
		userAdapter = new ChannelAdapter(userList);
		otherAdapter = new ChannelAdapter(otherList);
		userGridView.setAdapter(userAdapter);
		otherGridView.setAdapter(otherAdapter);
	}

	@Override
	protected void setOnClickListener() {
		userGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards the last channel: with one left, a tap only shows a toast and nothing is
				// saved.
				if (userList.size() == 1) {
					alertToast("至少保留一个频道");
					return;
				}
				// remove returns the tapped item, which goes to the end of the other grid; the
				// position is valid for the list because the adapter reads userList directly.
				otherList.add(userList.remove(position));
				save();
			}
		});
		otherGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Adding has no limit, and the item goes to the end of the user's channels.
				userList.add(otherList.remove(position));
				save();
			}
		});
	}

	@Override
	protected void processLogic() {
		// Asks for the category list under the thread name "all"; until it answers, the other grid
		// stays empty.
		request = HttpFactory.getClass(this, this, "articleshow", "all");
		request.setDebug(true);
	}

	/**
	 * Called after every move: it stores userList, redraws both grids, then sends ACTION so
	 * listeners can reload.
	 */
	private void save() {
		manage.saveUserChannel(userList);
		userAdapter.notifyDataSetChanged();
		otherAdapter.notifyDataSetChanged();
		sendBroadcast(new Intent(ACTION));
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success && "all".equals(threadName) && respond.length() > 6) {
			// Rebuilt from scratch on each reply, so any category not in userList by id comes back
			// here.
			otherList.clear();
			for (ProductClassfyBean bean : JSON.parseArray(respond, ProductClassfyBean.class)) {
				// catid comes as a string and is compared with ChannelItem's int id.
				int catid = Integer.parseInt(bean.getCatid());
				boolean mine = false;
				for (ChannelItem item : userList) {
					// Scans all of userList; e.g. with user ids 1 and 3, catid 3 is skipped and
					// catid 2 is added.
					mine |= item.getId() == catid;
				}
				if (!mine) {
					// otherList.size() is passed as the third argument, giving 0 for the first
					// item added, 1 for the next, and so on.
					otherList.add(new ChannelItem(catid, bean.getCatname(), otherList.size()));
				}
			}
			otherAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Keeps the very list it was built with, so callers change that list and call
	 * notifyDataSetChanged instead of giving it a new one.
	 */
	private class ChannelAdapter extends BaseAdapter {
		private final List<ChannelItem> list;

		ChannelAdapter(List<ChannelItem> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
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
			// Reuses a recycled row when one is offered, and otherwise inflates channel_item.
			View view = convertView != null ? convertView
					: getLayoutInflater().inflate(res.getLayoutId("channel_item"), parent, false);
			((TextView) view.findViewById(res.getViewId("text_item"))).setText(list.get(position).getName());
			return view;
		}
	}
}
