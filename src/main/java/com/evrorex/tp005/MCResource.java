/*
 * Finds resource ids by name at run time through Resources.getIdentifier, within the app's own
 * package, so screens can load layouts and views by string. One lazily created instance holds the
 * resources of the application context. Every typed lookup is getId with a different type name.
 */
package com.evrorex.tp005;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks up the app's resources by name; an unknown name gives 0.
 */
public class MCResource {

	private static MCResource instance;
	private final Resources resources;
	private final String packageName;

	private MCResource(Context context) {
		resources = context.getResources();
		packageName = context.getPackageName();
	}

	public static MCResource getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the singleton does not hold the first activity
			// that asks for it.
			instance = new MCResource(context.getApplicationContext());
		}
		return instance;
	}

	private int getId(String name, String type) {
		return resources.getIdentifier(name, type, packageName);
	}

	public int getLayoutId(String name) {
		return getId(name, "layout");
	}

	public int getViewId(String name) {
		return getId(name, "id");
	}

	public int getDrawableId(String name) {
		return getId(name, "drawable");
	}

	public int getAnimId(String name) {
		return getId(name, "anim");
	}

	/** The colour's ARGB value, not its id. */
	public int getColor(String name) {
		// An unknown name gives id 0 here, and Resources.getColor throws for that id instead of
		// returning 0.
		return resources.getColor(getId(name, "color"));
	}
}
