// Plain stand-in for the ad network's SDK (an ad service, not rebuilt): makes ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
	/** The stand-in needs no permission, so it asks for none. */
	public void requestPermissionIfNecessary(Context context) { }

	public TTAdNative createAdNative(Context context) { return new TTAdNative(context); }
}
