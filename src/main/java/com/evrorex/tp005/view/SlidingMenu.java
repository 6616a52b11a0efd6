package com.evrorex.tp005.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A side menu container; the screens only declare it. */
public class SlidingMenu extends FrameLayout {

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
