/*
 * Thin wrapper passing debug and error lines unchanged to Android's Log.
 */
package com.u8.sdk.log;

/**
 * U8框架日志
 */
public class Log {
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
