package com.evrorex.tp005.network;

/** The portal's site id and server address (system property tp005.server points it elsewhere). */
public class HttpType {

	public static final String SITEID = "21829";

	public static String getServer() {
		String server = System.getProperty("tp005.server", "http://www.appsite.example/app/");
		// This adds exactly one trailing slash when it is missing, so a path can be appended
		// directly.
		return server.endsWith("/") ? server : server + "/";
	}
}
