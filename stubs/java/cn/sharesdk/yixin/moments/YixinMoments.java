// Stand-in of the outside ShareSDK for this project: the YixinMoments platform, only its NAME (for addHiddenPlatform).
package cn.sharesdk.yixin.moments;

public class YixinMoments {
	public static final String NAME = "YixinMoments";
}
