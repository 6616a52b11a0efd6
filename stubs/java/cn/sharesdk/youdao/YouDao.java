// Stand-in of the outside ShareSDK for this project: the YouDao platform, only its NAME (for addHiddenPlatform).
package cn.sharesdk.youdao;

public class YouDao {
	public static final String NAME = "YouDao";
}
