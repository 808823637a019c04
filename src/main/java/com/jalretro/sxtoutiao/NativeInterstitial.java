/*
 * Loads and displays express interstitial ads from the ad SDK for one placement, exposed through
 * the plugin's ad interface. The calls must come in order: Init keeps the placement name, the id,
 * the activity and the listener; Create sizes and builds the slot; LoadAds fetches a single ad and
 * marks it ready. ShowAds renders it on the UI thread, and the ad is shown only once rendering
 * succeeds. The held ad, the ready flag and the slot are shared between these calls and the SDK
 * callbacks, which report to the plugin listener, and Destory resets all of them.
 */
package com.jalretro.sxtoutiao;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXInterfaceSDK;
import com.jalretro.sxpluginsdk.SXPluginAdsUtils;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import java.util.List;

import org.json.JSONObject;

public class NativeInterstitial implements SXInterfaceADS, TTAdNative.NativeExpressAdListener, TTNativeExpressAd.AdInteractionListener {
	private Activity activity;
	private SXADSListener listener;

	private TTAdNative adNative;
	private TTNativeExpressAd expressAd;

	private AdSlot adSlot;
	/**
	 * Set by a successful load and cleared when ShowAds starts a render, or when Create or Destory
	 * runs.
	 */
	private boolean adReady;
	private boolean created;
	private String codeId;
	private String placementName;

	private void renderAd() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Nothing is rendered without an ad, or once the loaded ad has been shown.
				if (expressAd == null)
					return;

				if (!adReady)
					return;

				adReady = false;
				expressAd.render();
			}
		});
	}

	//----- TTAdNative -----//
	@Override
	public void onAdDismiss() {
		if (listener != null)
			listener.onAdClosed(placementName);
	}

	@Override
	public void onAdShow(View view, int type) {
		if (listener != null)
			listener.onAdOpened(placementName);
	}

	@Override
	public void onAdClicked(View view, int type) {

	}

	@Override
	public void onRenderSuccess(View view, float width, float height) {
		// Showing happens only here, after a successful render, so ShowAds alone never displays an
		// ad that fails to render.
		expressAd.showInteractionExpressAd(activity);
	}

	@Override
	public void onRenderFail(View view, String msg, int code) {
		// Render failure is passed on as a close, not a load failure, so the caller's show cycle
		// still ends.
		if (listener != null)
			listener.onAdClosed(placementName);
	}

	@Override
	public void onError(int code, String message) {
		Log.i("SXTouTiao", "onAdFailed");
		if (listener != null)
			listener.onAdFailedToLoad(placementName, " errorCode: " + code + "  errorMsg: " + message);
	}

	@Override
	public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
		if (ads == null || ads.size() == 0) {
			if (listener != null)
				listener.onAdFailedToLoad(placementName, "InteractionExpress List<TTNativeExpressAd> is Null");
			return;
		}

		// Unhooks the old ad's listener before replacing it, so callbacks from that ad stop
		// reaching this object.
		clearExpressAd();
		// The slot requests one ad, so any further entries are ignored.
		expressAd = ads.get(0);
		expressAd.setExpressInteractionListener(this);

		adReady = true;

		if (listener != null)
			listener.onAdLoaded(placementName);
	}

	//----- Interface -----//
	@Override
	public boolean AdsIsReady() {
		return adReady;
	}

	@Override
	public void Create() {
		adReady = false;
		// Requires Init first, since a null id throws here; with an empty id, created stays false
		// and no slot is built, so loading is skipped.
		if (codeId.isEmpty())
			return;

		created = true;

		float w = SXPluginAdsUtils.ScreenWidthPixel();
		float h = SXPluginAdsUtils.ScreenHeightPixel();
		// landscape: width from height, otherwise height from width
		if (SXPluginAdsUtils.Orientation() == Configuration.ORIENTATION_LANDSCAPE)
			w = h / 2 * 3;
		else {
			// Example: a 720 by 1280 portrait screen gives h = 720 / 2 * 3 = 1080, and a 1280 by
			// 720 landscape screen gives w = 1080.
			h = w / 2 * 3;
		}

		// The express view takes dp, and the image size takes the pixel values cast to int.
		float exW = SXPluginAdsUtils.convertPixelsToDp(w);
		float exH = SXPluginAdsUtils.convertPixelsToDp(h);

		adSlot = new AdSlot.Builder().setCodeId(codeId)
				.setSupportDeepLink(false)
				.setAdCount(1)
				.setExpressViewAcceptedSize(exW, exH)
				.setImageAcceptedSize((int) w, (int) h)
				.build();
	}

	@Override
	public void Destory() {
		destroyAd();
	}

	@Override
	public void ForceUpdatePosition(int x, int y) {

	}

	@Override
	public SXInterfaceSDK GetSDKInterface() {
		return TTAdManagerHolder.getInstance();
	}

	@Override
	public void HideAds() {

	}

	@Override
	public void Init(String placementName, String id) {
		this.placementName = placementName;
		codeId = id;
		activity = SXPluginSDK.GetActivity();
		listener = SXPluginSDK.GetADSListener();

		adNative = TTAdManagerHolder.getInstance().createAdNative();
	}

	@Override
	public boolean IsCreated() {
		return created;
	}

	@Override
	public void LoadAds() {
		// Does nothing until Create has built a slot, and again after Destory has cleared it.
		if (adSlot == null)
			return;

		loadAd();
	}

	@Override
	public void SetBannerPos(int pos) {

	}

	@Override
	public void SetBannerPos(int x, int y) {

	}

	@Override
	public void SetBannerSize(int size) {

	}

	@Override
	public void SetBannerSize(int w, int h) {

	}

	@Override
	public void SetOtherParam(JSONObject param) {

	}

	@Override
	public void ShowAds() {
		renderAd();
	}

	//----- Private -----//
	private void loadAd() {
		adNative.loadInteractionExpressAd(adSlot, this);
	}

	private void destroyAd() {
		// The reset runs on the UI thread, so a caller on another thread may still see created and
		// ready as true just after Destory returns.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				clearExpressAd();
				adReady = false;
				adSlot = null;
				created = false;
			}
		});
	}

	private void clearExpressAd() {
		if (expressAd != null)
			expressAd.setExpressInteractionListener(null);
		expressAd = null;
	}
}
