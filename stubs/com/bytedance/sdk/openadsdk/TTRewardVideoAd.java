// Plain stand-in for the ad network's SDK (an ad service, not rebuilt): a reward video ad whose
// video plays through at once when shown, and whose reward is then verified.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
	public interface RewardAdInteractionListener {
		void onAdShow();
		void onAdVideoBarClick();
		void onAdClose();
		void onVideoComplete();
		void onVideoError();
		void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
		void onSkippedVideo();
	}

	private RewardAdInteractionListener listener;

	TTRewardVideoAd() { }

	public void setRewardAdInteractionListener(RewardAdInteractionListener listener) { this.listener = listener; }

	/** The slot names no reward, so the verified reward has no amount and no name. */
	public void showRewardVideoAd(Activity activity) {
		// Posts the events with no video played; the real SDK plays one before it verifies a
		// reward.
		TTAdNative.post(() -> { if (listener != null) listener.onAdShow(); });
		TTAdNative.post(() -> { if (listener != null) listener.onVideoComplete(); });
		TTAdNative.post(() -> { if (listener != null) listener.onRewardVerify(true, 0, ""); });
		TTAdNative.post(() -> { if (listener != null) listener.onAdClose(); });
	}
}
