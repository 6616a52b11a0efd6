// Stand-in of the outside ShareSDK for this project: lets the app adjust the shared content (keys title, text,
// imageUrl, titleUrl) for the platform picked in the OnekeyShare sheet before it is shared.
package cn.sharesdk.onekeyshare;

import java.util.Map;

public interface ShareContentCustomizeCallback {
	void onShare(String platform, Map<String, String> params);
}
