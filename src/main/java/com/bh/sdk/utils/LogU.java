/*
 * Sends debug and error messages to the Android log, all under one shared tag.
 */
package com.bh.sdk.utils;

import android.util.Log;

public class LogU {
	private static final String TAG = "LTUnionSDK";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
