// Stand-in of the outside ShareSDK for this project: the TencentWeibo platform, only its NAME (for addHiddenPlatform).
package cn.sharesdk.tencent.weibo;

public class TencentWeibo {
	public static final String NAME = "TencentWeibo";
}
