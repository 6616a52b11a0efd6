package com.evrorex.tp005;

import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import java.util.Map;

/** Adjusts the shared content per platform: text messages and e-mails carry the link in their text. */
public class ShareContentCustomize implements ShareContentCustomizeCallback {
	@Override
	public void onShare(String platform, Map<String, String> params) {
		String url = params.get("titleUrl");
		if (url != null && ("ShortMessage".equals(platform) || "Email".equals(platform))) {
			String text = params.get("text");
			// Example: text "Hi" and url "u" give "Hi\nu"; a missing or empty text gives just "u".
			params.put("text", text == null || text.isEmpty() ? url : text + "\n" + url);
		}
	}
}
