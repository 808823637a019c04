// Plain stand-in for the ad network's SDK (an ad service, not rebuilt): loads ads for a slot. It
// serves placeholder ads made from the request, and reports each result on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
	public static final int ERROR_CODE_ID = 4001;

	public interface NativeExpressAdListener {
		void onError(int code, String message);
		void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
	}

	public interface FeedAdListener {
		void onError(int code, String message);
		void onFeedAdLoad(List<TTFeedAd> ads);
	}

	public interface FullScreenVideoAdListener {
		void onError(int code, String message);
		void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
		void onFullScreenVideoCached();
	}

	public interface RewardVideoAdListener {
		void onError(int code, String message);
		void onRewardVideoAdLoad(TTRewardVideoAd ad);
		void onRewardVideoCached();
	}

	private final Context context;

	TTAdNative(Context context) { this.context = context; }

	public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) { loadExpress(slot, listener); }

	public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) { loadExpress(slot, listener); }

	public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
		load(slot, listener::onError, () -> {
			// Wider than tall gives a large image, else a vertical one.
			int mode = slot.getImgAcceptedWidth() > slot.getImgAcceptedHeight()
					? TTAdConstant.IMAGE_MODE_LARGE_IMG : TTAdConstant.IMAGE_MODE_VERTICAL_IMG;
			List<TTFeedAd> ads = new ArrayList<>();
			for (int i = 1; i <= slot.getAdCount(); i++)
				ads.add(new TTFeedAd(context, slot, "Ad " + i + " of " + slot.getCodeId(),
						"Feed ad " + i + " for code " + slot.getCodeId(), mode));
			listener.onFeedAdLoad(ads);
		});
	}

	public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
		load(slot, listener::onError, () -> {
			// Here the cache callback follows the load at once, in the same posted task; the real
			// SDK reports it only after downloading the video.
			listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
			listener.onFullScreenVideoCached();
		});
	}

	public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
		load(slot, listener::onError, () -> {
			listener.onRewardVideoAdLoad(new TTRewardVideoAd());
			listener.onRewardVideoCached();
		});
	}

	private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
		load(slot, listener::onError, () -> {
			List<TTNativeExpressAd> ads = new ArrayList<>();
			for (int i = 0; i < slot.getAdCount(); i++)
				ads.add(new TTNativeExpressAd(context, slot));
			listener.onNativeExpressAdLoad(ads);
		});
	}

	interface ErrorCallback { void onError(int code, String message); }

	/** On the main looper, delivers the ads when the code id is all digits, else reports an error. */
	private static void load(AdSlot slot, ErrorCallback callback, Runnable deliver) {
		post(() -> {
			// In this stub only the code id's form decides the result; the real SDK asks the ad
			// service over the network, so its results and timing differ.
			if (slot.getCodeId().matches("[0-9]+"))
				deliver.run();
			else
				callback.onError(ERROR_CODE_ID, "code id is not all digits: " + slot.getCodeId());
		});
	}

	static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

	/** A plain placeholder for ad art: one solid colour, sized in pixels. */
	static View placeholder(Context context, int color, int width, int height) {
		View view = new View(context);
		view.setBackgroundColor(color);
		view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		return view;
	}
}
