package com.jalretro.sxtoutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPluginSDK;
import com.jalretro.sxtoutiao.feed.FeedItemFactory;

import java.util.List;

import org.junit.Test;

public class FeedTest extends HostTestBase {

	@Test
	public void showsBatchLastToFirstAndLoadsNextBatch() throws Exception {
		SXInterfaceADS feed = create("Feed", "900000003");
		feed.SetBannerSize(300, 120);
		feed.SetBannerPos(160, 300);
		feed.Create();
		feed.LoadAds();
		idle();
		assertEquals(List.of("loaded:Feed"), events);

		feed.ShowAds();
		FrameLayout slot = (FrameLayout) SXPluginSDK.GetFrameLayer().getChildAt(0);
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
		idle();
		assertEquals(List.of("loaded:Feed", "loaded:Feed"), events);
		feed.ShowAds();
		assertEquals("Ad 3 of 900000003", title(slot));
		assertEquals(1, slot.getChildCount());

		feed.Destory();
		assertEquals(0, SXPluginSDK.GetFrameLayer().getChildCount());
		assertFalse(feed.IsCreated());
		assertNull(FeedItemFactory.create(99, activity));
	}

	private static String title(FrameLayout slot) {
		return ((TextView) ((ViewGroup) slot.getChildAt(0)).getChildAt(0)).getText().toString();
	}
}
