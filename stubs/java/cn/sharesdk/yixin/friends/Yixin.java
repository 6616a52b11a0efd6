// Stand-in of the outside ShareSDK for this project: the Yixin platform, only its NAME (for addHiddenPlatform).
package cn.sharesdk.yixin.friends;

public class Yixin {
	public static final String NAME = "Yixin";
}
