package com.unity3d.plugin.downloader.c;

/**
 * Stand-in for the downloader library's licence-check identity: a salt, the package name and the
 * device's android_id.
 */
public class a {
    final byte[] salt;
    final String packageName;
    final String deviceId;

    public a(byte[] salt, String packageName, String deviceId) {
        this.salt = salt;
        this.packageName = packageName;
        this.deviceId = deviceId;
    }
}
