package com.evrorex.tp005;

public class Constant {

	/** The app's display name, shown in shares. */
	public static String appName = "茶叶交易网";
}
