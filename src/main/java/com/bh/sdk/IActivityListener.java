/*
 * Lifecycle and result callbacks of the game's activity that a channel component receives, each
 * named after the Activity callback it follows.
 */
package com.bh.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 渠道接收的Activity生命周期
 */
public interface IActivityListener {
	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onStart();

	void onStop();

	void onResume();

	void onPause();

	void onRestart();

	void onDestroy();

	void onNewIntent(Intent intent);

	void onSaveInstanceState(Bundle outState);

	void onConfigurationChanged(Configuration newConfig);

	void onBackPressed();
}
