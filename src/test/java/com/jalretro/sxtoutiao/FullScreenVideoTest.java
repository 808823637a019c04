/*
 * Checks FullScreenVideo: the ad is not ready until the posted load and cache callbacks run, and
 * one ShowAds then reports opened and closed. The AdSlot's orientation is 1 in portrait and 2 in
 * landscape, unless the TTAdConstant param sets it.
 */
package com.jalretro.sxtoutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.jalretro.sxpluginsdk.SXInterfaceADS;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

public class FullScreenVideoTest extends HostTestBase {

	@Test
	public void loadsThenShowsReportingOpenAndClose() throws Exception {
		SXInterfaceADS video = create("FullScreenVideo", "900000004");
		video.Create();
		video.LoadAds();
		// The load result is posted to the main looper, so nothing is ready before idle.
		assertFalse(video.AdsIsReady());
		idle();
		assertTrue(video.AdsIsReady());
		video.ShowAds();
		idle();
		assertEquals(List.of("loaded:FullScreenVideo", "opened:FullScreenVideo", "closed:FullScreenVideo"), events);
	}

	@Test
	public void portraitIsSentAsOneAndTheParamOverridesIt() throws Exception {
		assertEquals(1, orientation(null));
		assertEquals(2, orientation("{\"TTAdConstant\":2}"));
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeIsSentAsTwo() throws Exception {
		assertEquals(2, orientation(null));
	}

	/**
	 * Returns the orientation that Create put into adSlot; a null params string passes a null
	 * JSONObject.
	 */
	private int orientation(String params) throws Exception {
		SXInterfaceADS video = create("FullScreenVideo", "900000004");
		video.SetOtherParam(params == null ? null : new JSONObject(params));
		video.Create();
		return ((AdSlot) field(video, "adSlot")).getOrientation();
	}
}
