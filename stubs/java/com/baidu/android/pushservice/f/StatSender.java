// Stand-in of the outside Baidu push SDK for this project: uploads a small statistics record
// (app id, channel id, time, force) to the push server (POST {server}push/stat) through SendTask,
// which runs it on a background thread only when the network is up.
package com.baidu.android.pushservice.f;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.baidu.frontia.base.util.log.Logger;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class StatSender {
	private static final String TAG = "Statistics-BaseSender";
	private static StatSender instance;
	Context context;
	volatile boolean isSending;
	private String server;
	private String appId;
	private String channelId;

	private StatSender(Context context) {
		this.context = context;
	}

	public static synchronized StatSender getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) instance = new StatSender(app);
		return instance;
	}

	public synchronized void send(String server, String appId, String channelId, boolean force) {
		this.server = server;
		this.appId = appId;
		this.channelId = channelId;
		isSending = true;
		new Thread(new SendTask(this, force), "push-stat").start();
	}

	void sendStatistics(boolean force) {
		String url, form;
		synchronized (this) {
			JSONObject data = new JSONObject(true);
			data.put("appid", appId);
			data.put("channel_id", channelId);
			data.put("time", System.currentTimeMillis());
			data.put("force", force);
			url = server + "push/stat";
			form = "appid=" + enc(appId) + "&channel_id=" + enc(channelId) + "&data=" + enc(data.toJSONString());
		}
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			Logger.d(TAG, "statistics sent: HTTP " + c.getResponseCode());
			c.disconnect();
		} catch (Exception e) {
			Logger.d(TAG, "statistics not sent: " + e);
		}
	}

	private static String enc(String s) {
		return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
	}
}
