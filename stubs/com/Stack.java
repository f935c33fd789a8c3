package com;

import android.app.ActivityThread;
import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Stand-in for the device shim that the app's code reads device values through: the device id
 * and the secure settings, both read from the system settings.
 */
public class Stack {

    public static String getDeviceId() {
        return secureGetString(ActivityThread.currentApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String secureGetString(ContentResolver resolver, String name) {
        return Settings.Secure.getString(resolver, name);
    }
}
