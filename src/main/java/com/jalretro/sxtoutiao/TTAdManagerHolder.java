/*
 * Holds one lazily created instance that sets up the ad SDK on first access and serves as the SDK
 * interface for every ad object. It builds ad loaders bound to the plugin's current activity and
 * forwards the host's pause and resume to registered listeners.
 */
package com.jalretro.sxtoutiao;

import android.content.Intent;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jalretro.sxpluginsdk.SXInterfaceSDK;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import java.util.ArrayList;
import java.util.List;

public class TTAdManagerHolder implements SXInterfaceSDK {
	private List<PauseResumeListener> listeners;
	private static TTAdManagerHolder instance;
	private TTAdManagerHolder() {
		listeners = new ArrayList<PauseResumeListener>();
	}

	public static TTAdManagerHolder getInstance() {
		if (instance == null) {
			instance = new TTAdManagerHolder();
			// The first getInstance call, made from any ad's Init, configures the SDK with the app
			// id read as an integer from manifest metadata, then asks for its permissions.
			instance.initSdk();
		}

		return instance;
	}

	private void initSdk() {
		TTAdConfig config = new TTAdConfig.Builder()
				.appId(String.valueOf(SXPluginSDK.GetAppInfo().metaData.getInt("TouTiaoADS_APP_ID")))
				.appName(SXPluginSDK.GetPackageName())
				.directDownloadNetworkType(4, 3, 5)
				.supportMultiProcess(false)
				.build();

		TTAdSdk.init(SXPluginSDK.GetActivity(), config);
		TTAdSdk.getAdManager().requestPermissionIfNecessary(SXPluginSDK.GetActivity());
	}

	public TTAdNative createAdNative() {
		return TTAdSdk.getAdManager().createAdNative(SXPluginSDK.GetActivity());
	}

	//----- SXInterfaceSDK -----//
	@Override
	public Integer GetSDKID() {
		return 40;
	}

	@Override
	public void onPause() {
		// Walks from the last registration to the first, so the most recently registered listener
		// is notified first.
		int index = listeners.size() - 1;
		while (index >= 0) {
			listeners.get(index).onPause();
			index --;
		}
	}

	@Override
	public void onResume() {
		int index = listeners.size() - 1;
		while (index >= 0) {
			listeners.get(index).onResume();
			index --;
		}
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public boolean IsPermission() {
		return true;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	public void registerListener(PauseResumeListener l) {
		listeners.add(l);
	}
}
