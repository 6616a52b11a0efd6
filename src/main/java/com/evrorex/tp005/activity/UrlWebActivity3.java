package com.evrorex.tp005.activity;

/** The nearby delivery points page in a web view; its address is fixed, as UrlWebActivity2's is. */
public class UrlWebActivity3 extends UrlWebActivity {

	/**
	 * Set in the constructor so that initView already loads this page and shows this title.
	 */
	public UrlWebActivity3() {
		url = "http://m.kuaidi100.com/network/";
		title = "附近配送网点";
	}
}
