/*
 * Finds a position, asks the server for nearby shops from it, and lists them with their distance
 * from that position. processLogic picks the newest last-known fix among the enabled providers.
 * With none, it registers listener on every enabled provider, and the first fix from any of them
 * unregisters it and goes through locate. locate stores the fix in here and sends the request
 * tagged "list". onFinish measures each returned row against here, and onDestroy unregisters the
 * listener in case no fix ever came.
 */
package com.evrorex.tp005.activity;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrorex.tp005.BaseActivity;
import com.evrorex.tp005.MCResource;
import com.evrorex.tp005.network.HttpFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The shops nearest to the device, with their distance: the position is the newest one the
 * location service knows, else the first one it reports. Tapping a shop dials its telephone.
 */
public class NearByActivity extends BaseActivity {

	private MCResource res;
	private TextView location_tv;
	private ListView lv;
	private List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
	private SimpleAdapter adapter;
	private LocationManager locationManager;
	private Location here;
	/**
	 * removeUpdates(this) drops the listener from every provider at once, so only the first fix
	 * leads to a request.
	 */
	private final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			locationManager.removeUpdates(this);
			locate(location);
		}
	};

	@Override
	protected void setContentView() {
		res = MCResource.getInstance(this);
		setContentView(res.getLayoutId("activity_nearby"));
	}

	@Override
	protected void initView() {
		location_tv = (TextView) findViewById(res.getViewId("location_tv"));
		lv = (ListView) findViewById(res.getViewId("lv"));
		adapter = new SimpleAdapter(this, mList, res.getLayoutId("item_filiale_manage"),
				new String[] { "company", "areaname", "telephone", "distance" },
				new int[] { res.getViewId("company_tv"), res.getViewId("area_tv"), res.getViewId("filiale_tel"),
						res.getViewId("distance_tv") });
		lv.setAdapter(adapter);
	}

	@Override
	protected void setOnClickListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mList.get(position).get("telephone"))));
			}
		});
	}

	@Override
	protected void processLogic() {
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		List<String> providers = locationManager.getProviders(true);
		Location last = null;
		for (String provider : providers) {
			Location known = locationManager.getLastKnownLocation(provider);
			// Compares fix times so that the freshest fix wins: a GPS fix at time 1000 and a
			// network fix at 2000 gives the network one. Providers with no stored fix are skipped.
			if (known != null && (last == null || known.getTime() > last.getTime())) {
				last = known;
			}
		}
		if (last != null) {
			locate(last);
		} else if (providers.isEmpty()) {
			location_tv.setText("无法定位");
			alertToast("请打开定位服务");
		} else {
			location_tv.setText("正在定位...");
			for (String provider : providers) {
				locationManager.requestLocationUpdates(provider, 0, 0, listener);
			}
		}
	}

	private void locate(Location location) {
		// here must be set before the request goes out, because onFinish reads it to compute each
		// row's distance.
		here = location;
		location_tv.setText(String.format(Locale.US, "当前位置：%.4f, %.4f", location.getLatitude(),
				location.getLongitude()));
		request = HttpFactory.getNearBy(this, this, "nearby", "0", String.valueOf(location.getLatitude()),
				String.valueOf(location.getLongitude()), "list");
		request.setDebug(true);
	}

	@Override
	public void onFinish(boolean success, String respond, String threadName) {
		super.onFinish(success, respond, threadName);
		if (success && "list".equals(threadName)) {
			mList.clear();
			// Replies of six characters or fewer count as an empty list. Each row is a JSONObject,
			// which is itself a Map, so it goes into mList as it is with an added distance entry;
			// for example, 1234.5 metres becomes "1.2km".
			JSONArray rows = respond.length() > 6 ? JSON.parseArray(respond) : new JSONArray();
			for (int i = 0; i < rows.size(); i++) {
				JSONObject row = rows.getJSONObject(i);
				float[] meters = new float[1];
				Location.distanceBetween(here.getLatitude(), here.getLongitude(), row.getDoubleValue("lat"),
						row.getDoubleValue("lng"), meters);
				row.put("distance", String.format(Locale.US, "%.1fkm", meters[0] / 1000));
				mList.add(row);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationManager != null) {
			locationManager.removeUpdates(listener);
		}
	}
}
