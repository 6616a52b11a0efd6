/*
 * Keeps the login state in the private preferences file "user": each setter writes one string key
 * and commits it before returning, getUser_id reads user_id back, and clear removes every key of
 * that file.
 */
package com.evrorex.wsc.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The login state that the posting screens read: islogin, user_id and username. */
public class SPUtils {

	private static final String NAME = "user";
	private final SharedPreferences preferences;

	public SPUtils(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public String getUser_id() {
		// Gives null until setUser_id has stored an id, and again after clear.
		return preferences.getString("user_id", null);
	}

	public void setIslogin(String islogin) {
		preferences.edit().putString("islogin", islogin).commit();
	}

	public void setUser_id(String userId) {
		preferences.edit().putString("user_id", userId).commit();
	}

	public void setUsername(String username) {
		preferences.edit().putString("username", username).commit();
	}

	public static void clear(Context context) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
