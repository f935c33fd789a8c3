package com.unity3d.plugin.downloader.c;

import android.content.Context;

/**
 * Stand-in for the downloader library's licence client: it holds the check's identity and keeps
 * the licence server's last answer.
 */
public class b {
    static final int NO_ANSWER = -1;
    final a info;
    public volatile int answer = NO_ANSWER;

    public b(Context context, a info) {
        this.info = info;
    }

    /** Forgets the last answer before a new check. */
    public void a() {
        answer = NO_ANSWER;
    }
}
