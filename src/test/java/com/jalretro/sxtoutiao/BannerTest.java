/*
 * Checks Banner through the host's calls. A shown ad sits in its own FrameLayout inside the SDK's
 * frame layer, sized and placed by SetBannerSize, SetBannerPos and ForceUpdatePosition. Hide and
 * Destory remove it, and a load that answers after Destory is dropped. The TTSizeType param picks
 * the image size, and a rejected code id leaves a retry task. Private fields are read by
 * reflection through HostTestBase.field, so renaming them breaks these tests.
 */
package com.jalretro.sxtoutiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import java.util.List;
import java.util.TimerTask;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

public class BannerTest extends HostTestBase {

	@Test
	public void showsRenderedAdInFrameLayerAtItsPlace() throws Exception {
		SXInterfaceADS banner = create("Banner", "900000001");
		banner.SetBannerSize(300, 50);
		// Position code 1 is expected to give bottom-centre gravity, as asserted below.
		banner.SetBannerPos(1);
		banner.Create();
		banner.LoadAds();
		banner.ShowAds();
		idle();
		assertEquals(List.of("loaded:Banner"), events);
		FrameLayout slot = (FrameLayout) SXPluginSDK.GetFrameLayer().getChildAt(0);
		assertEquals(View.VISIBLE, slot.getVisibility());
		assertEquals(1, slot.getChildCount());
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) slot.getLayoutParams();
		assertEquals(300, lp.width);
		assertEquals(50, lp.height);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, lp.gravity);

		// x,y is the banner's centre.
		banner.ForceUpdatePosition(500, 300);
		lp = (FrameLayout.LayoutParams) slot.getLayoutParams();
		// Centre x 500 minus half of the 300 width gives 350; centre y 300 minus half of the 50
		// height gives 275.
		assertEquals(350, lp.leftMargin);
		assertEquals(275, lp.topMargin);
		// Explicit margins replace the code's gravity with top-left, so they count from the frame
		// layer's corner.
		assertEquals(Gravity.LEFT | Gravity.TOP, lp.gravity);

		banner.HideAds();
		assertEquals(View.GONE, slot.getVisibility());
		banner.Destory();
		idle();
		// Destory removes the slot's FrameLayout from the frame layer rather than hiding it, and
		// the removal shows only after idle.
		assertEquals(0, SXPluginSDK.GetFrameLayer().getChildCount());
		assertFalse(banner.IsCreated());

		// A load that answers after Destory is dropped; a re-created banner loads again.
		banner.Create();
		banner.LoadAds();
		// Destory comes before idle, so the posted load result reaches a destroyed banner; the
		// events list below shows only one further load, which comes from the second Create.
		banner.Destory();
		idle();
		banner.Create();
		banner.LoadAds();
		banner.ShowAds();
		idle();
		assertEquals(List.of("loaded:Banner", "loaded:Banner"), events);
		// Exactly one ad view, so the dropped load did not add its view as well.
		assertEquals(1, ((FrameLayout) SXPluginSDK.GetFrameLayer().getChildAt(0)).getChildCount());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void sizeTypeTableDefaultsAndScaling() throws Exception {
		// xhdpi gives a density of 2, so each size in dp doubles in pixels.
		Banner typed = createBanner("{\"TTSizeType\":3}");
		typed.SetBannerSize(320, 50);
		typed.Create();
		// Size type 3 gives a fixed 600 by 260 image size, whatever size was set.
		assertSlot(typed, 600, 260, 3);
		// The layout is the caller's size in dp, scaled to pixels; the express size goes back in dp.
		assertEquals(640, ((FrameLayout.LayoutParams) field(typed, "layoutParams")).width);
		assertEquals(50f, ((AdSlot) field(typed, "adSlot")).getExpressViewAcceptedHeight(), 0f);

		Banner unknown = createBanner("{\"TTSizeType\":9}");
		unknown.SetBannerSize(320, 50);
		unknown.Create();
		// The unknown type 9 is kept as the size type, but the image size falls back to the
		// caller's size in pixels: 320 by 50 dp becomes 640 by 100.
		assertSlot(unknown, 640, 100, 9);

		Banner byType = createBanner(null);
		byType.SetBannerSize(2);
		byType.Create();
		// SetBannerSize(2) with no params is expected to give size type 6, an image size of 640 by
		// 100, and a layout 200 pixels high.
		assertSlot(byType, 640, 100, 6);
		assertEquals(200, ((FrameLayout.LayoutParams) field(byType, "layoutParams")).height);
	}

	@Test
	public void failedLoadSchedulesRetryThatLoadsAgain() throws Exception {
		// slot-a is not all digits, so the loader reports an error; the test expects no failed
		// event, but a reloadTask timer task instead.
		SXInterfaceADS banner = create("Banner", "slot-a");
		banner.SetBannerSize(300, 50);
		banner.Create();
		banner.LoadAds();
		idle();
		assertEquals(List.of(), events);
		TimerTask retry = (TimerTask) field(banner, "reloadTask");
		assertNotNull(retry);
		// The task is run directly instead of waiting for its timer; the retried load is posted,
		// hence the idle that follows.
		retry.run();
		idle();
		// The retried load failed too, so another retry replaced it.
		assertNotSame(retry, field(banner, "reloadTask"));
		banner.Destory();
		idle();
	}

	/**
	 * Null params pass a null JSONObject, which Banner is expected to accept.
	 */
	private Banner createBanner(String params) throws Exception {
		Banner banner = (Banner) create("Banner", "900000001");
		banner.SetOtherParam(params == null ? null : new JSONObject(params));
		return banner;
	}

	/**
	 * Field.get boxes the int fields, so assertEquals compares them as Integer objects.
	 */
	private static void assertSlot(Banner banner, int width, int height, int sizeType) throws Exception {
		AdSlot slot = (AdSlot) field(banner, "adSlot");
		assertEquals(width, slot.getImgAcceptedWidth());
		assertEquals(height, slot.getImgAcceptedHeight());
		assertEquals(sizeType, field(banner, "sizeType"));
	}
}
