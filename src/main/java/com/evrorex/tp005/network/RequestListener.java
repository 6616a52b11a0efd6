package com.evrorex.tp005.network;

/** Hears one HttpRequest: its reply, or its timeout. Both run on the main thread. */
public interface RequestListener {

	/** respond is the reply body, "" when the request failed; threadName is the caller's tag. */
	void onFinish(boolean success, String respond, String threadName);

	/** The server did not answer in time; is_refresh is true for a request sent without the dialog. */
	void onScokedTimeOut(boolean is_refresh);
}
