// Stand-in of the outside ShareSDK for this project: the SohuMicroBlog platform, only its NAME (for addHiddenPlatform).
package cn.sharesdk.sohu.microblog;

public class SohuMicroBlog {
	public static final String NAME = "SohuMicroBlog";
}
