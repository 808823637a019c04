// Stand-in for the plug-in host's SDK: screen helpers for ad plug-ins.
package com.jalretro.sxpluginsdk;

import android.view.Gravity;

public class SXPluginAdsUtils {
	public static float convertPixelsToDp(float px) { return px / SXPluginSDK.GetScaleFactor(); }

	/** 1 portrait, 2 landscape. */
	public static int Orientation() { return SXPluginSDK.GetActivity().getResources().getConfiguration().orientation; }

	public static int ScreenWidthPixel() { return SXPluginSDK.GetActivity().getResources().getDisplayMetrics().widthPixels; }

	public static int ScreenHeightPixel() { return SXPluginSDK.GetActivity().getResources().getDisplayMetrics().heightPixels; }

	public static int getLayoutGravityForPositionCode(int code) {
		switch (code) {
			case 0: return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			case 1: return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			case 2: return Gravity.TOP | Gravity.LEFT;
			case 3: return Gravity.TOP | Gravity.RIGHT;
			case 4: return Gravity.BOTTOM | Gravity.LEFT;
			case 5: return Gravity.BOTTOM | Gravity.RIGHT;
			default: return Gravity.CENTER;
		}
	}
}
