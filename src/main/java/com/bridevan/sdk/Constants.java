package com.bridevan.sdk;

/**
 * What the app's AndroidManifest must declare for the SDK (checked by FDCheckUtils).
 */
public class Constants {

    public static final String[] FD_ACTIVITYS = {
            "com.bridevan.sdk.impl.HWGameActivity"
    };

    public static final String[] FD_PERMISSIONS = {
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.READ_PHONE_STATE"
    };
}
