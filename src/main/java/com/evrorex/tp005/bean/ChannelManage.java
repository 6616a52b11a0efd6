package com.evrorex.tp005.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrorex.tp005.db.SQLHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's article channels, kept in the local database in the user's order. Before the user
 * has chosen any, they are the default ones.
 */
public class ChannelManage {

	/** The channels a new user starts with: the tea culture page's first categories. */
	public static final List<ChannelItem> defaultUserChannels = Arrays.asList(
			new ChannelItem(567, "茶文化", 0), new ChannelItem(568, "茶叶知识", 1));

	/**
	 * One shared instance, rebuilt whenever a different helper is passed.
	 */
	private static ChannelManage channelManage;
	private final SQLHelper helper;

	private ChannelManage(SQLHelper helper) {
		this.helper = helper;
	}

	public static ChannelManage getManage(SQLHelper helper) {
		// Compares the helpers by identity, not by database.
		if (channelManage == null || channelManage.helper != helper) {
			channelManage = new ChannelManage(helper);
		}
		return channelManage;
	}

	/** The user's channels in order; the default ones while none are stored. */
	public List<ChannelItem> getUserChannel() {
		ArrayList<ChannelItem> list = new ArrayList<ChannelItem>();
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"SELECT id, name, orderId FROM " + SQLHelper.TABLE_CHANNEL + " ORDER BY orderId", null);
		try {
			while (cursor.moveToNext()) {
				list.add(new ChannelItem(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
			}
		} finally {
			cursor.close();
		}
		// The defaults are copied because saveUserChannel calls setOrderId on each item, which
		// would otherwise change the shared defaults. Saving them means the next read finds stored
		// rows.
		if (list.isEmpty()) {
			for (ChannelItem item : defaultUserChannels) {
				list.add(new ChannelItem(item.getId(), item.getName(), item.getOrderId()));
			}
			saveUserChannel(list);
		}
		return list;
	}

	/** Replaces the stored channels with these, in this order. */
	public void saveUserChannel(List<ChannelItem> channels) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The delete and inserts land together or not at all. Without setTransactionSuccessful,
		// endTransaction rolls the delete back.
		db.beginTransaction();
		try {
			db.delete(SQLHelper.TABLE_CHANNEL, null, null);
			for (int i = 0; i < channels.size(); i++) {
				ChannelItem item = channels.get(i);
				// This also changes the caller's items to match the stored order.
				item.setOrderId(i);
				// Values are bound as arguments, so names need no quoting.
				db.execSQL("INSERT INTO " + SQLHelper.TABLE_CHANNEL + " (id, name, orderId) VALUES (?, ?, ?)",
						new Object[] { item.getId(), item.getName(), i });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
