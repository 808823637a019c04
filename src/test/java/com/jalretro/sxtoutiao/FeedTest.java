/*
 * Checks Feed against the loader here, which returns ads titled "Ad i of <code>". The batch is
 * shown from its last ad to its first, one ad per ShowAds, and a new batch is loaded once the last
 * ad is used. A Destory from another thread still clears the views, and an ad with an unknown
 * image mode shows nothing.
 */
package com.jalretro.sxtoutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import java.lang.reflect.Constructor;
import java.util.List;

import org.junit.Test;

public class FeedTest extends HostTestBase {

	@Test
	public void showsBatchLastToFirstAndLoadsNextBatch() throws Exception {
		SXInterfaceADS feed = create("Feed", "900000003");
		feed.SetBannerSize(300, 120);
		// 160,300 is the centre: 160 minus half of the 300 width gives a left margin of 10, and
		// 300 minus half of the 120 height gives a top margin of 240.
		feed.SetBannerPos(160, 300);
		feed.Create();
		feed.LoadAds();
		idle();
		assertEquals(List.of("loaded:Feed"), events);

		feed.ShowAds();
		FrameLayout slot = (FrameLayout) SXPluginSDK.GetFrameLayer().getChildAt(0);
		// Ad 3 comes first, so the batch holds three ads and the view takes them from the end of
		// the list.
		assertEquals("Ad 3 of 900000003", title(slot));
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) slot.getLayoutParams();
		assertEquals(10, lp.leftMargin);
		assertEquals(240, lp.topMargin);

		// Hiding drops the view; the next show takes the next ad.
		feed.HideAds();
		assertEquals(0, slot.getChildCount());
		feed.ShowAds();
		assertEquals("Ad 2 of 900000003", title(slot));
		feed.ShowAds();
		assertEquals("Ad 1 of 900000003", title(slot));
		// Using the batch's last ad starts the next load, which idle delivers as a second loaded
		// event.
		idle();
		assertEquals(List.of("loaded:Feed", "loaded:Feed"), events);
		feed.ShowAds();
		assertEquals("Ad 3 of 900000003", title(slot));
		// Only one card at a time: showing the next ad replaces the card that was shown.
		assertEquals(1, slot.getChildCount());

		// The game thread destroys the slot; the views change on the UI thread.
		idle();
		// Destory runs off the main thread; any exception it throws is recorded as a crash event,
		// which would fail the final assertion.
		Thread game = new Thread(feed::Destory);
		game.setUncaughtExceptionHandler((t, e) -> events.add("crash:" + e));
		game.start();
		game.join();
		idle();
		assertEquals(0, SXPluginSDK.GetFrameLayer().getChildCount());
		assertFalse(feed.IsCreated());
		assertEquals(List.of("loaded:Feed", "loaded:Feed"), events);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void adOfUnknownImageModeShowsNothing() throws Exception {
		SXInterfaceADS feed = create("Feed", "900000003");
		feed.SetBannerSize(300, 120);
		feed.Create();
		feed.LoadAds();
		idle();
		// Plays the SDK's part: an image mode that the stand-in never sends.
		Constructor<TTFeedAd> ad = TTFeedAd.class.getDeclaredConstructor(Context.class, AdSlot.class, String.class, String.class, int.class);
		ad.setAccessible(true);
		((List<TTFeedAd>) field(feed, "feedAds")).add(ad.newInstance(activity, field(feed, "adSlot"), "t", "d", 99));
		feed.ShowAds();
		// With no view for that mode, the slot stays empty and ShowAds does not throw.
		assertEquals(0, ((FrameLayout) SXPluginSDK.GetFrameLayer().getChildAt(0)).getChildCount());
	}

	/**
	 * The title is the card's first child because FeedItemView adds it first.
	 */
	private static String title(FrameLayout slot) {
		return ((TextView) ((ViewGroup) slot.getChildAt(0)).getChildAt(0)).getText().toString();
	}
}
