/*
 * Stand-in for ShareSDK's QZone platform (no registry serves ShareSDK): only its
 * name, for ShareSDK.getPlatform.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
