/*
 * Runnable that stores the given PendingIntent on its p as soon as it is constructed. On run it
 * builds and starts a request from p's values, the package name and the device's android_id, then
 * passes a new t holding this runnable and the client to c.j's a.
 */
package com.unity3d.plugin.downloader.b;

import android.app.PendingIntent;
import android.content.Context;

import com.Stack;

/**
 * 保存 PendingIntent、更新通知状态并发起请求的 runnable
 */
final class s implements Runnable {
    final Context a;
    final p b;

    s(p service, Context context, PendingIntent intent) {
        this.b = service;
        this.a = context;
        this.b.mPendingIntent = intent;
    }

    @Override
    public final void run() {
        p.access$1600(true);
        this.b.mNotification.a(2);
        // android_id is read from the secure settings through Stack.secureGetString using this
        // context's content resolver.
        String androidId = Stack.secureGetString(this.a.getContentResolver(), "android_id");
        com.unity3d.plugin.downloader.c.a info = new com.unity3d.plugin.downloader.c.a(this.b.i(), this.a.getPackageName(), androidId);
        // The same client has a() called first, then goes both to c.j and to the t.
        com.unity3d.plugin.downloader.c.b client;
        (client = new com.unity3d.plugin.downloader.c.b(this.a, info)).a();
        (new com.unity3d.plugin.downloader.c.j(this.a, client, this.b.h())).a(new t(this, client));
    }
}
