// Stand-in of the outside Baidu push SDK for this project: binds and unbinds this app with the push server
// (the project's server stand-in, POST {server}push/bind and push/unbind) on a background thread, hands each
// reply to ResponseHandler and keeps the app/channel pair in memory and, through PushDatabase, in SQLite.
package com.baidu.android.pushservice.e;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.db.PushDatabase;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class PushCore {
	private static PushCore instance;
	private final Context context;
	private String appId;
	private String channelId;

	private PushCore(Context context) {
		this.context = context;
	}

	public static synchronized PushCore getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new PushCore(app);
			PushDatabase.getInstance(app);
		}
		return instance;
	}

	public void bind(String server, String appId, ResultListener l) {
		post(server + "push/bind", "appid=" + enc(appId) + "&userid=" + enc(userId()),
				(code, reply) -> new ResponseHandler(this, true, appId, reply.get("channel_id"), l).onResult(code, reply));
	}

	public void unbind(String server, ResultListener l) {
		String app = getAppId(), channel = getChannelId();
		post(server + "push/unbind", "appid=" + enc(app) + "&channel_id=" + enc(channel),
				new ResponseHandler(this, false, app, channel, l));
	}

	public synchronized String getAppId() {
		return appId;
	}

	public synchronized String getChannelId() {
		return channelId;
	}

	synchronized void saveBindInfo(String appId, String channelId) {
		this.appId = appId;
		this.channelId = channelId;
	}

	/** ResponseHandler calls this only after an unbind (bound false): the channel's bind info goes. */
	synchronized void updateBindInfo(String appId, String channelId, boolean bound) {
		if (channelId == null) return;
		if (Objects.equals(channelId, this.channelId)) this.appId = null;
		PushDatabase.getInstance().removeBindInfo(channelId);
	}

	String buildResult(int errorCode, Object request, String channelId, String appId, Object data, String errorMsg, int seq) {
		JSONObject o = new JSONObject(true);
		o.put("error_code", errorCode);
		o.put("app_id", appId);
		o.put("channel_id", channelId);
		o.put("error_msg", errorMsg);
		o.put("request", request);
		o.put("data", data);
		if (seq >= 0) o.put("seq", seq);
		return o.toJSONString();
	}

	private String userId() {
		SharedPreferences p = context.getSharedPreferences("push", Context.MODE_PRIVATE);
		String id = p.getString("userid", null);
		if (id == null) p.edit().putString("userid", id = UUID.randomUUID().toString()).apply();
		return id;
	}

	private static String enc(String s) {
		return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	private static void post(String url, String form, HttpCallback cb) {
		new Thread(() -> {
			HashMap<String, String> reply = new HashMap<>();
			int code;
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				c.setConnectTimeout(10000);
				c.setReadTimeout(10000);
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = c.getOutputStream()) {
					out.write(form.getBytes(StandardCharsets.UTF_8));
				}
				try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
					JSONObject o = JSON.parseObject(in, StandardCharsets.UTF_8, JSONObject.class);
					for (Map.Entry<String, Object> e : o.entrySet()) reply.put(e.getKey(), String.valueOf(e.getValue()));
					code = o.getIntValue("error_code");
				}
			} catch (Exception e) {
				code = -1;
				reply.put("error_msg", e.toString());
			}
			cb.onResult(code, reply);
		}, "push-http").start();
	}
}
