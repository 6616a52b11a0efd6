// Stand-in for the zxing demo's camera QR/barcode scanner screen: there is no camera here, so it only says so.
package com.zxing.zxingdemoforlm;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("扫一扫：此设备没有可用的摄像头");
		setContentView(text);
	}
}
