/*
 * Drives one ad class through the host's whole sequence inside a Robolectric activity and prints
 * what happens. The ad class, its name, code id, params, size and position come from system
 * properties. It inits SXPluginSDK with a printing listener, then runs Init, the optional setters,
 * Create and LoadAds, and ShowAds with the pause and resume forwarded. It then dismisses any
 * dialog, prints the view tree, saves a screenshot, hides and shows the ad, calls Destory, and
 * runs a second Create cycle. Each step that may post work is followed by runLooper, so that
 * callbacks delivered on the main looper run before the next print.
 */
package com.jalretro.sxtoutiao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import java.io.FileOutputStream;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: does the plug-in host's part for one ad class, with Robolectric as the Android host.
 * mvn -q test -Dtest=HostExample -Dad=Banner -Dcode=900000001 [-Dname=..] [-Dparams='{..}']
 * [-Dsize=w,h] [-Dpos=code | -Dpos=x,y]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {

	@Test
	public void run() throws Exception {
		// ad picks the class under com.jalretro.sxtoutiao; name is passed to Init, is echoed in
		// every listener line, and defaults to the class name.
		String adName = System.getProperty("ad", "Banner");
		String name = System.getProperty("name", adName);
		String params = System.getProperty("params");
		String size = System.getProperty("size");
		String pos = System.getProperty("pos");

		// setup() takes the activity through create, start and resume, so its window and decor
		// view exist before the SDK is given the activity.
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		Activity activity = controller.get();
		SXPluginSDK.Init(activity, new SXADSListener() {
			@Override public void onAdLoaded(String n) { System.out.println("onAdLoaded(" + n + ")"); }
			@Override public void onAdFailedToLoad(String n, String e) { System.out.println("onAdFailedToLoad(" + n + ", " + e + ")"); }
			@Override public void onAdOpened(String n) { System.out.println("onAdOpened(" + n + ")"); }
			@Override public void onAdClosed(String n) { System.out.println("onAdClosed(" + n + ")"); }
			@Override public void onAdStarted(String n) { System.out.println("onAdStarted(" + n + ")"); }
			@Override public void onAdRewarded(String n, String type, int amount) { System.out.println("onAdRewarded(" + n + ", " + type + ", " + amount + ")"); }
		});

		// The class must implement SXInterfaceADS and have an accessible no-argument constructor;
		// an unknown ad name throws ClassNotFoundException and ends the run.
		SXInterfaceADS ad = (SXInterfaceADS) Class.forName("com.jalretro.sxtoutiao." + adName).getDeclaredConstructor().newInstance();
		// code defaults to the empty string, and SlotsTest shows that an empty code id leaves the
		// slot uncreated, so the run then stops at the IsCreated check.
		ad.Init(name, System.getProperty("code", ""));
		if (params != null)
			ad.SetOtherParam(new JSONObject(params));
		// size is "w,h", for example 300,50; a value without a comma throws
		// ArrayIndexOutOfBoundsException on index 1, and a non-number throws
		// NumberFormatException.
		if (size != null)
			ad.SetBannerSize(Integer.parseInt(size.split(",")[0]), Integer.parseInt(size.split(",")[1]));
		// A comma picks the x,y overload, for example -Dpos=160,300, which FeedTest shows is the
		// ad's centre; otherwise pos is a single integer code, and BannerTest shows that code 1
		// gives bottom-centre placement.
		if (pos != null && pos.contains(","))
			ad.SetBannerPos(Integer.parseInt(pos.split(",")[0]), Integer.parseInt(pos.split(",")[1]));
		else if (pos != null)
			ad.SetBannerPos(Integer.parseInt(pos));
		// Create comes before LoadAds, and load results are posted to the main looper, so they
		// only arrive at the runLooper that follows.
		ad.Create();
		ad.LoadAds();
		runLooper();
		System.out.println("IsCreated: " + ad.IsCreated() + "  AdsIsReady: " + ad.AdsIsReady());
		// A host drives only a created slot.
		if (!ad.IsCreated())
			return;

		ad.ShowAds();
		runLooper();
		// An ad's own screen covers the game: the host forwards the pause and the resume.
		controller.pause();
		// The activity and the SDK interface both get the pause then the resume;
		// RewardBasedVideoTest shows that a resume following a pause while a reward video shows is
		// reported as closed.
		ad.GetSDKInterface().onPause();
		controller.resume();
		ad.GetSDKInterface().onResume();
		runLooper();
		// ShadowDialog keeps the latest dialog even after it closes, so isShowing is checked as
		// well; InterstitialTest shows that interstitials appear as such a dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog shown: " + dialog.getWindow().getDecorView().getWidth() + "x" + dialog.getWindow().getDecorView().getHeight());
			dialog.dismiss();
			runLooper();
		}
		printTree(SXPluginSDK.GetFrameLayer(), "");
		View root = activity.getWindow().getDecorView();
		// The decor view has its laid-out size after setup; a zero width or height would make
		// createBitmap throw IllegalArgumentException. The NATIVE graphics mode makes draw produce
		// real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target folder must exist, or FileOutputStream throws FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream("target/host-example.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		// Hiding and then showing again should bring back the same slot; the tree printed next
		// shows whether it is VISIBLE again.
		ad.HideAds();
		ad.ShowAds();
		runLooper();
		System.out.println("after HideAds and ShowAds:");
		printTree(SXPluginSDK.GetFrameLayer(), "");
		ad.Destory();
		runLooper();
		System.out.println("after Destory IsCreated: " + ad.IsCreated() + "  AdsIsReady: " + ad.AdsIsReady());

		// The host may create the slot again.
		ad.Create();
		// A second Create on the destroyed object builds a fresh slot; BannerTest checks that a
		// re-created banner loads again and holds exactly one ad view.
		ad.LoadAds();
		runLooper();
		ad.ShowAds();
		runLooper();
		System.out.println("created again:");
		printTree(SXPluginSDK.GetFrameLayer(), "");
		ad.Destory();
		runLooper();
	}

	/**
	 * Advances the main looper's clock by 100 ms and runs every task due by then, so posted load
	 * results and short delays run; a task delayed longer stays queued.
	 */
	private static void runLooper() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * Prints the view and then, depth first, its children, two spaces deeper per level. Each line
	 * gives the visibility, the position relative to the parent, the size and, for a TextView, its
	 * text; any value that is neither VISIBLE nor GONE prints as INVISIBLE.
	 */
	private static void printTree(View view, String indent) {
		String visibility = view.getVisibility() == View.VISIBLE ? "VISIBLE" : view.getVisibility() == View.GONE ? "GONE" : "INVISIBLE";
		System.out.println(indent + view.getClass().getSimpleName() + " " + visibility + " left=" + view.getLeft() + " top=" + view.getTop()
				+ " " + view.getWidth() + "x" + view.getHeight() + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTree(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
