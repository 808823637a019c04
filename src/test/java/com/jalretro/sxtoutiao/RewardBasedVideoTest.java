/*
 * Checks RewardBasedVideo. A repeated load drops an unshown ad, and showing reports started and a
 * complete reward. Closed is reported on the first resume that follows a pause while the ad shows.
 * Skip and error are also reported as rewards, each with amount 0.
 */
package com.jalretro.sxtoutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXInterfaceSDK;

import java.util.List;

import org.junit.Test;

public class RewardBasedVideoTest extends HostTestBase {

	@Test
	public void showsRewardsAndClosesOnResumeAfterPause() throws Exception {
		SXInterfaceADS video = loaded();
		assertTrue(video.AdsIsReady());
		// A second load drops the unshown ad, so none is ready until the new one is cached.
		video.LoadAds();
		assertFalse(video.AdsIsReady());
		idle();
		assertTrue(video.AdsIsReady());
		video.ShowAds();
		idle();
		SXInterfaceSDK sdk = video.GetSDKInterface();
		sdk.onPause();
		sdk.onResume();
		// Loaded comes twice, once per LoadAds, and the reward has type complete with amount 0.
		assertEquals(List.of("loaded:RewardBasedVideo", "loaded:RewardBasedVideo", "started:RewardBasedVideo",
				"rewarded:RewardBasedVideo:complete:0", "closed:RewardBasedVideo"), events);
	}

	@Test
	public void closesOnlyOnFirstResumeAfterPauseWhileShowing() throws Exception {
		SXInterfaceADS video = loaded();
		SXInterfaceSDK sdk = video.GetSDKInterface();
		// A pause and resume before ShowAds must not count as closing.
		sdk.onPause();
		sdk.onResume();
		video.ShowAds();
		idle();
		// A resume with no pause since ShowAds reports nothing.
		sdk.onResume();
		assertFalse(events.contains("closed:RewardBasedVideo"));
		sdk.onPause();
		sdk.onResume();
		// A second resume after one pause adds nothing, so exactly one closed event is expected.
		sdk.onResume();
		assertEquals(1, events.stream().filter(e -> e.startsWith("closed:")).count());
	}

	@Test
	public void skipAndErrorAreReportedAsRewards() throws Exception {
		SXInterfaceADS video = loaded();
		// Plays the SDK's part for events that the stand-in never sends.
		TTRewardVideoAd.RewardAdInteractionListener l = (TTRewardVideoAd.RewardAdInteractionListener)
				field(field(video, "rewardVideoAd"), "listener");
		// Clears the load events, so that only the two rewards remain.
		events.clear();
		l.onSkippedVideo();
		l.onVideoError();
		assertEquals(List.of("rewarded:RewardBasedVideo:skip:0", "rewarded:RewardBasedVideo:error:0"), events);
	}

	private SXInterfaceADS loaded() throws Exception {
		SXInterfaceADS video = create("RewardBasedVideo", "900000006");
		video.Create();
		video.LoadAds();
		idle();
		return video;
	}
}
