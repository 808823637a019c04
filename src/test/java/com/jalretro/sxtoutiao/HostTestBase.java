/*
 * Base class for the tests. Before each test it builds a fresh resumed activity and inits
 * SXPluginSDK with a listener that appends "event:name[:detail]" strings to events, and tests
 * compare that list as a whole. Helpers create an ad class by name, drain the main looper, and
 * read private fields.
 */
package com.jalretro.sxtoutiao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jalretro.sxpluginsdk.SXADSListener;
import com.jalretro.sxpluginsdk.SXInterfaceADS;
import com.jalretro.sxpluginsdk.SXPluginSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays the host: a Robolectric activity and a listener that records each ad event. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {
	/**
	 * JUnit makes a new instance for each test, so each test starts with an empty list; entries
	 * appear in the order the callbacks arrive.
	 */
	protected final List<String> events = new ArrayList<>();
	protected Activity activity;

	@Before
	public void setUpHost() {
		// setup() leaves the activity resumed with a window before the SDK receives it.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SXPluginSDK.Init(activity, new SXADSListener() {
			@Override public void onAdLoaded(String n) { events.add("loaded:" + n); }
			@Override public void onAdFailedToLoad(String n, String e) { events.add("failed:" + n + ":" + e); }
			@Override public void onAdOpened(String n) { events.add("opened:" + n); }
			@Override public void onAdClosed(String n) { events.add("closed:" + n); }
			@Override public void onAdStarted(String n) { events.add("started:" + n); }
			@Override public void onAdRewarded(String n, String type, int amount) { events.add("rewarded:" + n + ":" + type + ":" + amount); }
		});
	}

	/** Creates the ad class by name, as the host does, and calls Init with the class name. */
	protected static SXInterfaceADS create(String className, String codeId) throws Exception {
		// Follows the same reflective path as HostExample; Init gets the class name as the ad
		// name, so events read, for example, loaded:Banner.
		SXInterfaceADS ad = (SXInterfaceADS) Class.forName("com.jalretro.sxtoutiao." + className).getDeclaredConstructor().newInstance();
		ad.Init(className, codeId);
		return ad;
	}

	/**
	 * Runs every main-looper task that is due now, including tasks posted while it runs, but not
	 * delayed tasks whose time has not yet come; this is how posted load results get delivered.
	 */
	protected static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	/**
	 * getDeclaredField looks only in the object's own class, so a field declared in a parent class
	 * throws NoSuchFieldException.
	 */
	protected static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
