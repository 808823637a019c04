// Plain stand-in for the ad network's SDK (an ad service, not rebuilt): its entry point.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
	private static TTAdConfig config;
	private static final TTAdManager manager = new TTAdManager();

	/**
	 * Only stores the config; the real SDK also starts itself up here.
	 */
	public static void init(Context context, TTAdConfig adConfig) { config = adConfig; }

	/** The settings of the last init, null before it. */
	public static TTAdConfig getConfig() { return config; }

	public static TTAdManager getAdManager() { return manager; }
}
