// Plain stand-in for the ad network's SDK (an ad service, not rebuilt): a full-screen video ad
// whose video plays through at once when shown.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
	public interface FullScreenVideoAdInteractionListener {
		void onAdShow();
		void onAdVideoBarClick();
		void onAdClose();
		void onVideoComplete();
		void onSkippedVideo();
	}

	private FullScreenVideoAdInteractionListener listener;

	TTFullScreenVideoAd() { }

	public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) { this.listener = listener; }

	/**
	 * Fires show, complete and close with no video; the real SDK plays one first.
	 */
	public void showFullScreenVideoAd(Activity activity) {
		TTAdNative.post(() -> { if (listener != null) listener.onAdShow(); });
		TTAdNative.post(() -> { if (listener != null) listener.onVideoComplete(); });
		TTAdNative.post(() -> { if (listener != null) listener.onAdClose(); });
	}
}
