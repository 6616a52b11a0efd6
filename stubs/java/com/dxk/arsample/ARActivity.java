// Stand-in for the AR SDK's camera screen: there is no camera here, so it only says so.
package com.dxk.arsample;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ARActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("AR实景：此设备没有可用的摄像头");
		setContentView(text);
	}
}
