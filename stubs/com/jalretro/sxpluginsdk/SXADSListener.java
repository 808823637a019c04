// Stand-in for the plug-in host's SDK: the host's listener for ad events; the host hands it in.
package com.jalretro.sxpluginsdk;

public interface SXADSListener {
	void onAdLoaded(String adsName);
	void onAdFailedToLoad(String adsName, String error);
	void onAdOpened(String adsName);
	void onAdClosed(String adsName);
	void onAdStarted(String adsName);
	void onAdRewarded(String adsName, String type, int amount);
}
