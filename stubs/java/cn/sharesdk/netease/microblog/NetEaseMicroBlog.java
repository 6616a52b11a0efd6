// Stand-in of the outside ShareSDK for this project: the NetEaseMicroBlog platform, only its NAME (for addHiddenPlatform).
package cn.sharesdk.netease.microblog;

public class NetEaseMicroBlog {
	public static final String NAME = "NetEaseMicroBlog";
}
