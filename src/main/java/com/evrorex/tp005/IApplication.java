/*
 * Sets up process-wide state when the app starts: a static handle to itself, a private preferences
 * file, the shared image loader, and a push binding to the server that HttpType names. Once that
 * binding answers with code 0, a statistics report follows. Screens reach all of this through
 * getInstance, so the static field is only usable after onCreate has run. The database helper is
 * built on first request and reused. The saveValue overloads write with commit, and the getters
 * give null and false for keys never stored.
 */
package com.evrorex.tp005;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.android.pushservice.e.PushCore;
import com.baidu.android.pushservice.e.ResultListener;
import com.baidu.android.pushservice.f.StatSender;
import com.evrorex.tp005.db.SQLHelper;
import com.evrorex.tp005.network.HttpType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: the shared image loader, the stored values, and the push binding made once at
 * start.
 */
public class IApplication extends Application {

	private static IApplication instance;
	public ImageLoader imageLoader;
	private SharedPreferences preferences;
	private SQLHelper sqlHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so screens and any later start-up code get this object from getInstance.
		instance = this;
		preferences = getSharedPreferences("tp005", MODE_PRIVATE);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(new ImageLoaderConfiguration.Builder(this).build());
		// Read once and captured by the listener, so the statistics report goes to the same server
		// the bind used.
		final String server = HttpType.getServer();
		PushCore.getInstance(this).bind(server, HttpType.SITEID, new ResultListener() {
			@Override
			public void onSuccessResult(int code, String result) {
				// ResponseHandler reports a refused bind here too, with its nonzero code.
				if (code != 0) {
					onFailureResult(code, result);
					return;
				}
				// Reached only with code 0; it reports the channel id PushCore holds at that
				// moment, with the same server and site id.
				StatSender.getInstance(IApplication.this).send(server, HttpType.SITEID,
						PushCore.getInstance(IApplication.this).getChannelId(), false);
			}

			@Override
			public void onFailureResult(int code, String result) {
				Log.w("IApplication", "push bind failed: " + code + " " + result);
			}
		});
	}

	public static IApplication getInstance() {
		return instance;
	}

	/** The app's local database (the user's article channels). */
	public SQLHelper getSQLHelper() {
		// Created on first use rather than in onCreate; later calls return the same helper.
		if (sqlHelper == null) {
			sqlHelper = new SQLHelper(this);
		}
		return sqlHelper;
	}

	public void saveValue(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void saveValue(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public String getStrValue(String key) {
		// Gives null for a key that nothing has saved yet.
		return preferences.getString(key, null);
	}

	public boolean getBooleanValue(String key) {
		return preferences.getBoolean(key, false);
	}
}
