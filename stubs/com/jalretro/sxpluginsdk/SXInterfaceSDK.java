// Stand-in for the plug-in host's SDK: the host forwards its activity's lifecycle through this.
package com.jalretro.sxpluginsdk;

import android.content.Intent;

public interface SXInterfaceSDK {
	Integer GetSDKID();
	void onPause();
	void onResume();
	void onStart();
	void onStop();
	void onDestroy();
	boolean IsPermission();
	boolean onBackPressed();
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
