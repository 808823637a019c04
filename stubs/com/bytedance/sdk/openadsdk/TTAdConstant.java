// Plain stand-in for the ad network's SDK (an ad service, not rebuilt): the feed ads' image modes.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
	public static final int IMAGE_MODE_SMALL_IMG = 1;
	public static final int IMAGE_MODE_LARGE_IMG = 2;
	public static final int IMAGE_MODE_GROUP_IMG = 3;
	public static final int IMAGE_MODE_VIDEO = 4;
	public static final int IMAGE_MODE_VERTICAL_IMG = 5;
}
