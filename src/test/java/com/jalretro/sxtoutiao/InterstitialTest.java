/*
 * Runs the same checks for Interstitial and NativeInterstitial; ParameterizedRobolectricTestRunner
 * builds one test instance per name in names(). The image size is 3:2 from the screen's short
 * side, and a loaded ad shows once as a dialog, reporting opened and then closed when dismissed. A
 * render failure is reported as closed.
 */
package com.jalretro.sxtoutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jalretro.sxpluginsdk.SXInterfaceADS;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Interstitial and NativeInterstitial, each through the same host calls. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class InterstitialTest extends HostTestBase {
	private final String name;

	/**
	 * The runner passes each names() entry to this constructor.
	 */
	public InterstitialTest(String name) { this.name = name; }

	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> names() {
		return List.of(new Object[] {"Interstitial"}, new Object[] {"NativeInterstitial"});
	}

	@Test
	public void showsLoadedAdOnceAndReportsOpenAndClose() throws Exception {
		SXInterfaceADS ad = create(name, "900000005");
		ad.Create();
		// 3:2 from the portrait screen's 320 pixel width.
		assertEquals(480, ((AdSlot) field(ad, "adSlot")).getImgAcceptedHeight());
		ad.LoadAds();
		idle();
		assertTrue(ad.AdsIsReady());
		ad.ShowAds();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Showing uses up the ad, so it is no longer ready.
		assertFalse(ad.AdsIsReady());
		ad.ShowAds();
		idle();
		// A second ShowAds with no ready ad opens no new dialog.
		assertSame(dialog, ShadowDialog.getLatestDialog());
		dialog.dismiss();
		idle();
		// The closed event comes from dismissing the dialog, once idle has run.
		assertEquals(List.of("loaded:" + name, "opened:" + name, "closed:" + name), events);
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeTakesWidthFromHeight() throws Exception {
		SXInterfaceADS ad = create(name, "900000005");
		ad.Create();
		// In landscape the 320 pixel screen height sets the width: 320 times 3 over 2 gives 480.
		assertEquals(480, ((AdSlot) field(ad, "adSlot")).getImgAcceptedWidth());
	}

	@Test
	public void renderFailureIsReportedAsClosed() throws Exception {
		SXInterfaceADS ad = create(name, "900000005");
		((TTNativeExpressAd.ExpressAdInteractionListener) ad).onRenderFail(null, "no template", 1);
		assertEquals(List.of("closed:" + name), events);
	}
}
