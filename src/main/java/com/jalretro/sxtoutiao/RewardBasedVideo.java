/*
 * Loads and plays rewarded video ads from the ad SDK behind the plugin's ad interface. Init stores
 * the key and the id, gets a loader and registers with the shared holder for pause and resume.
 * Create builds the slot, LoadAds requests a video on the UI thread, and ShowAds plays it once the
 * SDK reports it cached. Ad callbacks become the plugin listener's loaded, failed, started and
 * rewarded events. Closing is inferred from the activity pausing during playback and then
 * resuming, which showState tracks.
 */
package com.jalretro.sxtoutiao;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXInterfaceSDK;
import com.jalretro.sxpluginsdk.SXPluginAdsUtils;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import org.json.JSONObject;

public class RewardBasedVideo implements SXInterfaceADS, PauseResumeListener {
	private Activity activity;
	private SXADSListener listener;

	private TTAdNative adNative;
	private TTRewardVideoAd rewardVideoAd;

	private AdSlot adSlot;
	private boolean adReady;
	private boolean created;
	private String codeId;
	private String listenerKey;

	/**
	 * Moves to 1 when a video is shown, to 2 on a pause while showing, and back to -1 on the
	 * following resume.
	 */
	private int showState = -1;//-1 idle, 1 showing, 2 paused while showing

	//----- Interface -----//
	@Override
	public boolean AdsIsReady() {
		return adReady;
	}

	@Override
	public void Create() {
		if (codeId.isEmpty())
			return;

		created = true;

		// The image size is fixed at 1080 by 1920 whatever the screen, and the orientation is read
		// when Create runs.
		adSlot = new AdSlot.Builder()
				.setCodeId(codeId)
				.setSupportDeepLink(true)
				.setImageAcceptedSize(1080, 1920)
				.setUserID("")//user id
				.setOrientation(SXPluginAdsUtils.Orientation())
				.build();
	}

	@Override
	public void Destory() {
		clearAd();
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
	public void Init(String listenerKey, String codeId) {
		this.listenerKey = listenerKey;
		this.codeId = codeId;

		activity = SXPluginSDK.GetActivity();
		listener = SXPluginSDK.GetADSListener();

		adNative = TTAdManagerHolder.getInstance().createAdNative();
		// Each Init adds another registration, so calling it twice delivers pause and resume to
		// this object twice.
		TTAdManagerHolder.getInstance().registerListener(this);
	}

	@Override
	public boolean IsCreated() {
		return created;
	}

	@Override
	public void LoadAds() {
		if (adSlot == null)
			return;

		loadVideo();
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
		showOnUi();
	}

	//----- PauseResumeListener -----//
	@Override
	public void onPause() {
		// A pause while idle leaves the state at -1, so the next resume reports nothing.
		if (showState == 1)
			showState = 2;
	}

	@Override
	public void onResume() {
		// Example: ShowAds sets 1, the video covering the activity pauses it and sets 2, and
		// returning resumes it, sets -1 and reports the ad closed.
		if (showState == 2) {
			showState = -1;
			if (listener != null)
				listener.onAdClosed(listenerKey);
		}
	}

	//----- Private -----//
	private void showOnUi() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (rewardVideoAd == null)
					return;

				if (!adReady)
					return;

				adReady = false;

				// Set before the show call, so any pause from here on counts as happening during
				// playback.
				showState = 1;
				rewardVideoAd.showRewardVideoAd(activity);
			}
		});

	}

	private void loadVideo() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Drops the old ad and its ready flag before the request, so ShowAds cannot replay
				// it and AdsIsReady is false while the new one loads.
				rewardVideoAd =  null;
				adReady = false;

				adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
					@Override
					public void onError(int code, String message) {
						if (listener != null)
							listener.onAdFailedToLoad(listenerKey, "code: " + code + " message: " + message);
					}

					@Override
					public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
						// The ad is stored on load, but readiness waits for onRewardVideoCached,
						// so AdsIsReady stays false until the SDK reports the video cached.
						rewardVideoAd = ad;
						rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
							@Override
							public void onAdShow() {
								if (listener != null)
									listener.onAdStarted(listenerKey);
							}

							@Override
							public void onAdVideoBarClick() {

							}

							@Override
							public void onAdClose() {

							}

							@Override
							public void onVideoComplete() {
								// Completion, video error and skip all go out as onAdRewarded with
								// amount 0, told apart only by the "complete", "error" or "skip"
								// label.
								if (listener != null)
									listener.onAdRewarded(listenerKey, "complete", 0);
							}

							@Override
							public void onVideoError() {
								if (listener != null)
									listener.onAdRewarded(listenerKey, "error", 0);
							}

							@Override
							public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
								Log.d("SXTouTiao", "Calling onRewardVerify() rewardVerify: " + rewardVerify);
							}

							@Override
							public void onSkippedVideo() {
								if (listener != null)
									listener.onAdRewarded(listenerKey, "skip", 0);
							}
						});
					}

					@Override
					public void onRewardVideoCached() {
						adReady = true;

						if (listener != null)
							listener.onAdLoaded(listenerKey);
					}
				});
			}
		});
	}

	private void clearAd() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// showState is left as it is, so a video paused mid-show still reports closed on
				// the next resume.
				rewardVideoAd =  null;
				adReady = false;
				adSlot = null;
				created = false;
			}
		});
	}
}
