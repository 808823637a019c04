// Plain stand-in for the ad network's SDK (an ad service, not rebuilt): one feed ad, with text
// made from its request.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class TTFeedAd {
	public static final int VIDEO_COLOR = 0xFF1565C0;

	public interface AdInteractionListener {
		void onAdClicked(View view, TTFeedAd ad);
		void onAdShow(TTFeedAd ad);
	}

	private final Context context;
	private final AdSlot slot;
	private final String title;
	private final String description;
	private final int imageMode;

	TTFeedAd(Context context, AdSlot slot, String title, String description, int imageMode) {
		this.context = context;
		this.slot = slot;
		this.title = title;
		this.description = description;
		this.imageMode = imageMode;
	}

	public String getTitle() { return title; }

	public String getDescription() { return description; }

	public int getImageMode() { return imageMode; }

	/** The ad's video view: a placeholder of the slot's image size in pixels. */
	public View getAdView() {
		return TTAdNative.placeholder(context, VIDEO_COLOR, slot.getImgAcceptedWidth(), slot.getImgAcceptedHeight());
	}

	/** Clicks on clickView and the container's showing on screen are reported to the listener. */
	public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
		clickView.setOnClickListener(v -> listener.onAdClicked(v, this));
		container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override public void onViewAttachedToWindow(View v) { listener.onAdShow(TTFeedAd.this); }

			@Override public void onViewDetachedFromWindow(View v) { }
		});
	}
}
