// Plain stand-in for the ad network's SDK (an ad service, not rebuilt): an express (template) ad.
// Rendering gives a solid placeholder of the slot's express size; an interstitial shows it in a
// Dialog over the activity.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
	public static final int COLOR = 0xFFFF9800;
	public static final int ERROR_RENDER = 4002;

	public interface ExpressAdInteractionListener {
		void onAdClicked(View view, int type);
		void onAdShow(View view, int type);
		void onRenderFail(View view, String msg, int code);
		void onRenderSuccess(View view, float width, float height);
	}

	public interface AdInteractionListener extends ExpressAdInteractionListener {
		void onAdDismiss();
	}

	private final Context context;
	private final AdSlot slot;
	private ExpressAdInteractionListener listener;
	private View view;

	TTNativeExpressAd(Context context, AdSlot slot) {
		this.context = context;
		this.slot = slot;
	}

	/** The placeholder is one creative, so there is nothing to rotate. */
	public void setSlideIntervalTime(int ms) { }

	public void setExpressInteractionListener(ExpressAdInteractionListener listener) { this.listener = listener; }

	public void render() {
		// The real SDK fetches and lays out a template creative; here only the slot's size and the
		// screen density decide the view.
		TTAdNative.post(() -> {
			float w = slot.getExpressViewAcceptedWidth();
			float h = slot.getExpressViewAcceptedHeight();
			ExpressAdInteractionListener l = listener;
			if (l == null)
				return;
			if (w <= 0 || h <= 0) {
				l.onRenderFail(null, "express view size is not positive: " + w + "x" + h, ERROR_RENDER);
				return;
			}
			float density = context.getResources().getDisplayMetrics().density;
			view = TTAdNative.placeholder(context, COLOR, Math.round(w * density), Math.round(h * density));
			l.onRenderSuccess(view, w, h);
		});
	}

	public void showInteractionExpressAd(Activity activity) {
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(view);
		dialog.setOnShowListener(d -> {
			if (listener != null)
				listener.onAdShow(view, 1);
		});
		dialog.setOnDismissListener(d -> {
			if (listener instanceof AdInteractionListener)
				((AdInteractionListener) listener).onAdDismiss();
		});
		dialog.show();
	}
}
