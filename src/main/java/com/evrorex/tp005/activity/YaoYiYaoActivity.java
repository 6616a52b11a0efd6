/*
 * Shows a random recommended product each time the device is jolted. processLogic requests the
 * list tagged "tj", onFinish replaces mList with the parsed reply, and onSensorChanged calls
 * shake, which fills the panel's title, price and image and makes the panel visible. The
 * accelerometer is listened to only between onResume and onPause.
 */
package com.evrorex.tp005.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.IApplication;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.bean.ProductClassfyBean;
import com.evrorex.tp005.network.HttpFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Shake the device: it shows one of the recommended goods, picked at random. */
public class YaoYiYaoActivity extends BaseActivity implements SensorEventListener {

	/** Acceleration on one axis, in m/s², above which a movement counts as a shake (gravity is 9.8). */
	private static final float SHAKE = 15;
	private MCResource res;
	private TextView tips_tv;
	private LinearLayout yaoyiyao_dialog;
	private ImageView imgv;
	private TextView title_tv;
	private TextView price_tv;
	private SensorManager sensorManager;
	private Sensor sensor;
	/**
	 * Empty until onFinish swaps in a parsed list, so shakes before the reply reach the toast
	 * branch.
	 */
	private List<ProductClassfyBean> mList = new ArrayList<ProductClassfyBean>();
	private final Random random = new Random();

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_yaoyiyao"));
	}

	@Override
	protected void initView() {
		tips_tv = (TextView) findViewById(res.getViewId("tips_tv"));
		yaoyiyao_dialog = (LinearLayout) findViewById(res.getViewId("yaoyiyao_dialog"));
		imgv = (ImageView) findViewById(res.getViewId("imgv"));
		title_tv = (TextView) findViewById(res.getViewId("title_tv"));
		price_tv = (TextView) findViewById(res.getViewId("price_tv"));
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// With no accelerometer no listener is ever registered, so shakes never fire on this
		// device.
		if (sensor == null) {
			tips_tv.setText("本机不支持摇一摇");
		}
	}

	@Override
	protected void setOnClickListener() {
	}

	@Override
	protected void processLogic() {
		// The tag "tj" is the threadName that onFinish checks before parsing.
		request = HttpFactory.getClass3(this, this, "tuijianyou", "tj");
		request.setDebug(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Each axis is tested alone: lying flat reads about 9.8 on one axis and stays under 15,
		// while a jolt reading 18 on x passes. Every reading over the limit calls shake, so one
		// jolt can switch the product several times.
		if (Math.abs(event.values[0]) > SHAKE || Math.abs(event.values[1]) > SHAKE
				|| Math.abs(event.values[2]) > SHAKE) {
			shake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// A shake is told by its strength alone, whatever the accuracy.
	}

	private void shake() {
		// nextInt(0) would throw, so an empty list gets a toast instead.
		if (mList.isEmpty()) {
			alertToast("暂无推荐商品");
			return;
		}
		// With 5 products nextInt picks an index from 0 to 4.
		ProductClassfyBean bean = mList.get(random.nextInt(mList.size()));
		title_tv.setText(bean.getTitle());
		price_tv.setText("￥" + bean.getPrice());
		IApplication.getInstance().imageLoader.displayImage(bean.getThumb(), imgv);
		yaoyiyao_dialog.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		// Only replies longer than six characters are parsed; others keep the earlier list.
		if (success && "tj".equals(threadName) && respond.length() > 6) {
			mList = JSON.parseArray(respond, ProductClassfyBean.class);
		}
	}
}
