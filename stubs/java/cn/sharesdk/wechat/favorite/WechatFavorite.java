// Stand-in of the outside ShareSDK for this project: the WechatFavorite platform, only its NAME (for addHiddenPlatform).
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
	public static final String NAME = "WechatFavorite";
}
