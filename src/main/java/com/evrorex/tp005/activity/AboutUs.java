/*
 * Shows the about screen: a fixed heading, the app name from resources, and the installed version
 * read from the package manager.
 */
package com.evrorex.tp005.activity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex21829ys.templte.R;

/** About the app: its name, its version and what it offers. */
public class AboutUs extends BaseActivity {

	private MCResource res;
	private TextView mAbout;
	private TextView tv;
	private TextView version_tv;

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_about"));
	}

	@Override
	protected void initView() {
		mAbout = (TextView) findViewById(res.getViewId("tv_aboutus"));
		tv = (TextView) findViewById(res.getViewId("tv"));
		version_tv = (TextView) findViewById(res.getViewId("version_tv"));
		mAbout.setText("关于我们");
		tv.setText(getString(R.string.app_name));
		try {
			// Shows this package's versionName; e.g. versionName 1.2 shows as "版本 1.2".
			version_tv.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the version line is left blank and the screen still
			// opens.
			version_tv.setText("");
		}
	}

	@Override
	protected void setOnClickListener() {
	}

	@Override
	protected void processLogic() {
	}
}
