package com.unity3d.plugin.downloader.b;

import com.unity3d.plugin.downloader.c.b;
import com.unity3d.plugin.downloader.c.j;

/**
 * Stand-in for the downloader library's licence-check callback: it records the licence server's
 * answer on the download's notification.
 */
public final class t {
    final s a;
    final b b;

    t(s runnable, b client) {
        this.a = runnable;
        this.b = client;
    }

    /** The answer is on the client: anything but a licence fails the download as unlicensed. */
    public void a() {
        if (b.answer != j.LICENSED) {
            a.b.mNotification.a(p.Notification.STATE_FAILED_UNLICENSED);
        }
    }
}
