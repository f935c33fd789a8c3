/*
 * Static helpers that read device, network and app-version details from Android services, compare
 * dotted version strings, and keep strings in one app-private preferences file. The device id, MAC
 * address and version-name lookups catch failures and fall back to the android_id or "" instead of
 * throwing.
 */
package com.bh.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class SDKTools {
	private static final String PREFERENCES = "LTUnionSDK";

	/** The device id, or the android_id where the system withholds it. */
	public static String GetIMEI(Context context) {
		try {
			// getDeviceId can throw without the phone-state permission; the catch below logs that
			// and falls through to the android_id, as a null id also does.
			String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			if (imei != null)
				return imei;
		} catch (Exception e) {
			LogU.e("GetIMEI " + e);
		}
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String GetTime(Context context) {
		return String.valueOf(System.currentTimeMillis());
	}

	public static String getMacAddress(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			// Any failure here, such as a missing wifi service, yields "" rather than an
			// exception.
			return wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceType() {
		return Build.MODEL;
	}

	public static String getDeviceRelease() {
		return Build.VERSION.RELEASE;
	}

	/** The active network's type name (e.g. WIFI, MOBILE), or "" without one. */
	public static String getNetType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info == null ? "" : info.getTypeName();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null ConnectivityManager is treated like having no active network, so both callers see
		// null.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static String GetVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * True when the server's version is newer than the local one, comparing the dotted parts as
	 * numbers ("1.0.10" is newer than "1.0.9").
	 */
	public static boolean CompareVersion(String localVersion, String serverVersion) {
		String[] local = localVersion.split("\\.");
		String[] server = serverVersion.split("\\.");
		// Loops over the longer of the two part lists; a missing part counts as 0, so "1.0"
		// against "1.0.0" finds no difference and gives false.
		for (int i = 0; i < Math.max(local.length, server.length); i++) {
			int l = i < local.length ? parsePart(local[i]) : 0;
			int s = i < server.length ? parsePart(server[i]) : 0;
			// The first differing part decides: "1.2.9" against "1.3" stops at index 1 with 2 < 3,
			// so the result is true.
			if (l != s)
				return s > l;
		}
		return false;
	}

	private static int parsePart(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			// A non-numeric part such as "beta" counts as 0.
			return 0;
		}
	}

	public static String getSharedPreferencesString(Context context, String key, String defValue) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void putSharedPreferencesString(Context context, String key, String value) {
		// commit() writes synchronously, blocking the calling thread until the value is stored.
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
