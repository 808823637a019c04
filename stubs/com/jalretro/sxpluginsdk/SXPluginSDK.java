// Stand-in for the plug-in host's SDK: what the host hands to its plug-ins, its activity, a frame
// layer laid over the activity's content, its ad listener and the app's info.
package com.jalretro.sxpluginsdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SXPluginSDK {
	private static Activity activity;
	private static FrameLayout frameLayer;
	private static SXADSListener adsListener;

	/** The host hands in its activity and listener; a frame layer is laid over the activity. */
	public static void Init(Activity hostActivity, SXADSListener listener) {
		activity = hostActivity;
		adsListener = listener;
		frameLayer = new FrameLayout(hostActivity);
		hostActivity.addContentView(frameLayer, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public static Activity GetActivity() { return activity; }

	public static FrameLayout GetFrameLayer() { return frameLayer; }

	public static SXADSListener GetADSListener() { return adsListener; }

	public static String GetPackageName() { return activity.getPackageName(); }

	public static ApplicationInfo GetAppInfo() {
		try {
			return activity.getPackageManager().getApplicationInfo(GetPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sizes the host gives are in dp; this turns them into pixels. */
	public static float GetScaleFactor() { return activity.getResources().getDisplayMetrics().density; }
}
