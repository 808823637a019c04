// Stand-in for the plug-in host's SDK: the interface through which the host drives an ad slot.
package com.jalretro.sxpluginsdk;

import org.json.JSONObject;

public interface SXInterfaceADS {
	void Init(String adsName, String codeID);
	void SetOtherParam(JSONObject params);
	void SetBannerSize(int sizeType);
	void SetBannerSize(int width, int height);
	void SetBannerPos(int position);
	void SetBannerPos(int x, int y);
	void ForceUpdatePosition(int x, int y);
	void Create();
	void LoadAds();
	void ShowAds();
	void HideAds();
	void Destory();
	boolean IsCreated();
	boolean AdsIsReady();
	SXInterfaceSDK GetSDKInterface();
}
