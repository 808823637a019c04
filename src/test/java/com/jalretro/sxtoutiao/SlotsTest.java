/*
 * Checks every ad class at the host's edges. An empty code id leaves the slot uncreated, sends no
 * event and adds nothing to the frame layer, even when hide and position calls follow. A code id
 * that the loader rejects becomes exactly one failed event.
 */
package com.jalretro.sxtoutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import java.util.List;

import org.junit.Test;

public class SlotsTest extends HostTestBase {

	@Test
	public void emptyCodeIdLeavesEachSlotUncreatedAndLoadsNothing() throws Exception {
		for (String name : new String[] {"Banner", "Feed", "FullScreenVideo", "Interstitial", "NativeInterstitial", "RewardBasedVideo"}) {
			SXInterfaceADS ad = create(name, "");
			ad.Create();
			ad.LoadAds();
			ad.HideAds();
			ad.ForceUpdatePosition(10, 10);
			idle();
			assertFalse(name, ad.IsCreated());
		}
		assertEquals(List.of(), events);
		assertEquals(0, SXPluginSDK.GetFrameLayer().getChildCount());
	}

	@Test
	public void codeIdRejectedBySdkIsReportedAsFailedLoad() throws Exception {
		// Banner is left out because BannerTest shows it schedules a retry instead of reporting
		// the failure.
		for (String name : new String[] {"Feed", "FullScreenVideo", "Interstitial", "NativeInterstitial", "RewardBasedVideo"}) {
			events.clear();
			// slot-a is not all digits, and TTAdNative.load answers that with an error.
			SXInterfaceADS ad = create(name, "slot-a");
			ad.Create();
			ad.LoadAds();
			idle();
			assertEquals(name, 1, events.size());
			assertTrue(events.get(0), events.get(0).startsWith("failed:" + name + ":"));
		}
	}
}
