/*
 * Stand-in for ShareSDK's SinaWeibo platform (no registry serves ShareSDK): only its
 * name, for ShareSDK.getPlatform.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
	public static final String NAME = "SinaWeibo";
}
