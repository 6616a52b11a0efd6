/*
 * Sends one HTTP request on its own thread as soon as it is built, and reports the outcome back on
 * the main thread. The constructor builds the URL and form body from the params, counts the
 * request in RUNNING, queues the loading dialog for a dialog-showing BaseActivity, then starts the
 * thread. run performs the exchange and calls deliver once with timeout, success and body.
 * deliver, posted to the main looper, logs when debug is set, dismisses the dialog, calls the
 * listener and lowers the count. showDialog is run or posted before the thread starts, and deliver
 * posts to the same main queue, so the dialog exists before deliver checks it.
 */
package com.evrorex.tp005.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evrorex.tp005.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One request to the portal's server. It starts at once on a background thread and hands the
 * reply body to the listener on the main thread, under the caller's threadName. A screen whose
 * is_alert_request_dialog is true at creation shows a loading dialog until the reply comes.
 */
public class HttpRequest implements Runnable {

	private static final String TAG = "HttpRequest";
	/**
	 * Connect and read timeouts in milliseconds, 10 seconds each; running out of either ends in
	 * onScokedTimeOut.
	 */
	private static final int TIMEOUT = 10000;
	/**
	 * Shared by all instances: raised in the constructor and lowered once per request in deliver's
	 * finally, so it counts requests whose listener has not yet been called.
	 */
	private static final AtomicInteger RUNNING = new AtomicInteger();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final RequestListener listener;
	private final String method;
	private final String url;
	private final String body;
	private final String threadName;
	/**
	 * Set only when the context is a BaseActivity with is_alert_request_dialog true, so a non-null
	 * dialog always has a non-null owner.
	 */
	private BaseActivity owner;
	/**
	 * Stays false when the context is not a BaseActivity.
	 */
	private boolean is_refresh;
	private ProgressDialog dialog;
	/**
	 * Volatile because setDebug may run on the caller's thread while deliver reads the flag on the
	 * main thread.
	 */
	private volatile boolean debug;

	public HttpRequest(Context context, RequestListener listener, String method, String path,
			Map<String, String> params, String threadName) {
		this.listener = listener;
		this.method = method;
		this.threadName = threadName;
		String address = HttpType.getServer() + path;
		// Null values become "" and an empty map gives "", so a GET with no params ends in a bare
		// "?"; {a=1, b=x y} gives a=1&b=x+y, in the map's iteration order.
		String query = encode(params);
		// POST sends the query as the form body; every other method appends it to the URL.
		if ("POST".equals(method)) {
			url = address;
			body = query;
		} else {
			url = address + "?" + query;
			body = null;
		}
		if (context instanceof BaseActivity) {
			BaseActivity activity = (BaseActivity) context;
			is_refresh = !activity.is_alert_request_dialog;
			if (activity.is_alert_request_dialog) {
				owner = activity;
			}
		}
		RUNNING.incrementAndGet();
		if (owner != null) {
			onMain(this::showDialog);
		}
		// Started last, after every final field and the dialog task are in place, so run and
		// deliver see a fully built request.
		new Thread(this, "HttpRequest-" + threadName).start();
	}

	/** How many requests have not yet reached their listener. */
	public static int running() {
		return RUNNING.get();
	}

	/** When true, the URL and the reply go to the log. */
	public void setDebug(boolean debug) {
		this.debug = debug;
		if (debug) {
			Log.d(TAG, toString() + (body == null ? "" : " " + body));
		}
	}

	@Override
	public void run() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod(method);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				// try-with-resources closes the stream, finishing the body before getResponseCode
				// is read.
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.getBytes("UTF-8"));
				}
			}
			int code = connection.getResponseCode();
			// Only status 200 counts as success and has its body read; any other code, such as
			// 404, reaches onFinish(false, "", threadName).
			deliver(false, code == 200, code == 200 ? read(connection.getInputStream()) : "");
		} catch (SocketTimeoutException e) {
			deliver(true, false, "");
		} catch (IOException | RuntimeException e) {
			Log.w(TAG, toString() + " failed: " + e);
			deliver(false, false, "");
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	public String toString() {
		return method + " " + url;
	}

	private void deliver(final boolean timeout, final boolean success, final String respond) {
		handler.post(() -> {
			try {
				if (debug) {
					Log.d(TAG, toString() + (timeout ? " timed out" : " -> " + respond));
				}
				// The isFinishing check keeps the dialog from being dismissed over a screen that
				// is closing.
				if (dialog != null && dialog.isShowing() && !owner.isFinishing()) {
					dialog.dismiss();
				}
				if (timeout) {
					listener.onScokedTimeOut(is_refresh);
				} else {
					listener.onFinish(success, respond, threadName);
				}
			} finally {
				// In finally so the count drops even if the listener throws.
				RUNNING.decrementAndGet();
			}
		});
	}

	private void showDialog() {
		if (!owner.isFinishing()) {
			dialog = new ProgressDialog(owner);
			dialog.setMessage("加载中...");
			dialog.show();
		}
	}

	private void onMain(Runnable task) {
		// Runs the task at once when already on the main thread; otherwise queues it on the main
		// looper.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			handler.post(task);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		try (InputStream input = in) {
			// read returns -1 at end of stream, which ends the loop.
			for (int n; (n = input.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		}
		// The body is decoded as UTF-8 whatever charset the server declares.
		return out.toString("UTF-8");
	}

	private static String encode(Map<String, String> params) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (text.length() > 0) {
				text.append('&');
			}
			text.append(encode(param.getKey())).append('=').append(encode(param.getValue()));
		}
		return text.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Wrapped as unchecked; UTF-8 is a charset every Java platform must support.
			throw new IllegalStateException(e);
		}
	}
}
