// Stand-in of the outside ShareSDK for this project: the SinaWeibo platform, only its NAME (for addHiddenPlatform).
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
