package com.unity3d.plugin.downloader.b;

import android.app.PendingIntent;

/**
 * Stand-in for the downloader library's service, with only what its licence-check runnable
 * {@link s} uses. The host's service subclass gives {@link #i()} and {@link #h()}.
 */
public abstract class p {
    private static boolean checking;

    public PendingIntent mPendingIntent;
    public final Notification mNotification = new Notification();

    /** Set when a licence check starts. */
    static void access$1600(boolean value) {
        checking = value;
    }

    /** The salt the check's identity is made with. */
    abstract byte[] i();

    /** The key the licence checker is made with. */
    abstract String h();

    /** The download's notification: it records the state the download is in. */
    public static final class Notification {
        public static final int STATE_FAILED_UNLICENSED = 15;
        public volatile int state;

        public void a(int newState) {
            state = newState;
        }
    }
}
