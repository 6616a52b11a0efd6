/*
 * Small shared helpers: a seconds-based time formatter, a dp-to-pixel conversion and a two-button
 * alert dialog.
 */
package com.evrorex.tp005.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ToolUtils {

	/** Formats a time in unix seconds; null gives "", a value that is not a number comes back as it is. */
	public static String formatTime(String time, String pattern) {
		if (time == null) {
			return "";
		}
		try {
			// Seconds are multiplied by 1000 because Date takes milliseconds; trim lets a padded
			// value like " 60 " still parse.
			return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time.trim()) * 1000L));
		} catch (NumberFormatException e) {
			return time;
		}
	}

	public static int dip2px(Context context, float dp) {
		// Rounds to the nearest pixel: at density 2.0, 10.4 dp gives 20.8, which becomes 21.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static void showInfoDialog(Context context, String message, String title, String positiveText,
			DialogInterface.OnClickListener onPositive, String negativeText,
			DialogInterface.OnClickListener onNegative) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, onPositive)
				.setNegativeButton(negativeText, onNegative).show();
	}
}
