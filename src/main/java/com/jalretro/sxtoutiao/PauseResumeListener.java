/*
 * Receives the host activity's pause and resume, forwarded by the shared ad holder.
 */
package com.jalretro.sxtoutiao;

public interface PauseResumeListener {
	void onPause();
	void onResume();
}
