/*
 * Converts between dp and pixels with the screen density, rounding to the nearest pixel.
 */
package com.evrorex.tp005.util;

import android.content.Context;

public class Dp2pxUtil {

	public static int dip2px(Context context, float dp) {
		return ToolUtils.dip2px(context, dp);
	}

	public static int px2dip(Context context, float px) {
		return Math.round(px / context.getResources().getDisplayMetrics().density);
	}
}
