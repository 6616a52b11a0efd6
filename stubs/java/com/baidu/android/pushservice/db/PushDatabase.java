// Stand-in of the outside Baidu push SDK for this project: the SQLite store of bind info (channel id -> app id),
// opened by PushCore with the app context, written on bind and cleared on unbind.
package com.baidu.android.pushservice.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PushDatabase extends SQLiteOpenHelper {
	private static PushDatabase instance;
	private final Context context;

	private PushDatabase(Context context) {
		super(context, "push.db", null, 1);
		this.context = context;
	}

	public static synchronized PushDatabase getInstance(Context context) {
		if (instance == null || instance.context != context) instance = new PushDatabase(context);
		return instance;
	}

	public static synchronized PushDatabase getInstance() {
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE bind_info (channel_id TEXT PRIMARY KEY, app_id TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS bind_info");
		onCreate(db);
	}

	public void saveBindInfo(String appId, String channelId) {
		getWritableDatabase().execSQL("INSERT OR REPLACE INTO bind_info (channel_id, app_id) VALUES (?, ?)",
				new Object[] {channelId, appId});
	}

	public void removeBindInfo(String channelId) {
		getWritableDatabase().execSQL("DELETE FROM bind_info WHERE channel_id = ?", new Object[] {channelId});
	}

	public String getAppId(String channelId) {
		try (Cursor c = getReadableDatabase().rawQuery("SELECT app_id FROM bind_info WHERE channel_id = ?",
				new String[] {channelId})) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}
}
