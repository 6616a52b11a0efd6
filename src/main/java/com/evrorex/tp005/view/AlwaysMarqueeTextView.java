package com.evrorex.tp005.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A title that marquees without having the focus. */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		// TextView scrolls a marquee only while it is focused. Always reporting focus keeps it
		// moving.
		return true;
	}
}
