/*
 * Checks TTAdManagerHolder, which GetSDKInterface returns. It expects SDK id 40 and the TTAdSdk
 * config's app id and name, and checks that onPause and onResume reach the registered listeners
 * from the last registered to the first.
 */
package com.jalretro.sxtoutiao;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TTAdManagerHolderTest extends HostTestBase {

	@Test
	public void initsSdkFromManifestAndForwardsPauseResumeLastToFirst() throws Exception {
		// The holder is reached through a Feed slot's GetSDKInterface.
		TTAdManagerHolder holder = (TTAdManagerHolder) create("Feed", "1").GetSDKInterface();
		assertEquals(Integer.valueOf(40), holder.GetSDKID());
		assertEquals("5001121", TTAdSdk.getConfig().getAppId());
		assertEquals("com.jalretro.sxtoutiao", TTAdSdk.getConfig().getAppName());

		List<String> calls = new ArrayList<>();
		for (String name : new String[] {"first", "second"}) {
			holder.registerListener(new PauseResumeListener() {
				@Override public void onPause() { calls.add("pause " + name); }
				@Override public void onResume() { calls.add("resume " + name); }
			});
		}
		holder.onPause();
		holder.onResume();
		// The second listener registered is called first, for both pause and resume.
		assertEquals(List.of("pause second", "pause first", "resume second", "resume first"), calls);
	}
}
