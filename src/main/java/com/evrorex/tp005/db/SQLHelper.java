/*
 * Creates and versions a single SQLite table through SQLiteOpenHelper, which calls onCreate on
 * first open and onUpgrade when VERSION rises.
 */
package com.evrorex.tp005.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's local database: the user's article channels. */
public class SQLHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "tp005.db";
	/**
	 * Raising this runs onUpgrade on existing databases, which discards every stored row.
	 */
	public static final int VERSION = 1;
	public static final String TABLE_CHANNEL = "channel";

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id is INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out. name and
		// orderId must always be given.
		db.execSQL("CREATE TABLE " + TABLE_CHANNEL
				+ " (id INTEGER PRIMARY KEY, name TEXT NOT NULL, orderId INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHANNEL);
		onCreate(db);
	}
}
