/*
 * Gives each activity lifecycle hook an empty body, so a channel subclasses it, overrides only the
 * hooks it needs, and U8SDK forwards activity events to the one registered instance.
 */
package com.u8.sdk;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity生命周期回调，插件只重写需要的方法
 */
public class ActivityCallbackAdapter {
	public void onCreate() {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
