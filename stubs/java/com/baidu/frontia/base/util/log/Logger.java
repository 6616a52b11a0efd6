// Stand-in of the outside Baidu Frontia SDK for this project: the push pieces' debug log, written to logcat.
package com.baidu.frontia.base.util.log;

import android.util.Log;

public class Logger {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
