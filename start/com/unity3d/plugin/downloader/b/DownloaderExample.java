/*
 * Drives the same s and p setup as LicenceCheckTest, but posts s to the main looper instead of
 * calling run. It prints the end state instead of asserting it, so a timeout still produces
 * output.
 */
package com.unity3d.plugin.downloader.b;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import launcher.Device;
import stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the downloader's licence-check runnable as the library's service does (posted to the main
 * thread) against the local licence server, and prints the state the download ends in.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderExample {
    @Test
    public void run() throws Exception {
        LocalServer.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            final p service = new p() {
                byte[] i() {
                    return new byte[] {1, 2, 3};
                }

                String h() {
                    return "key";
                }
            };
            PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
            // Nothing runs here; the posted runnable only executes when idleUntil idles the main
            // looper.
            new Handler(Looper.getMainLooper()).post(new s(service, context, intent));
            // The boolean result is ignored, so on timeout the state read next is printed as a
            // plain number.
            Device.idleUntil(() -> service.mNotification.state == p.Notification.STATE_FAILED_UNLICENSED, 10000);
            int state = service.mNotification.state;
            // The label is added only for STATE_FAILED_UNLICENSED; any other state prints just its
            // number.
            System.out.println("downloader state: " + state + (state == p.Notification.STATE_FAILED_UNLICENSED ? " (failed, unlicensed)" : ""));
        } finally {
            // Stops the server even when the wait or the print throws.
            LocalServer.stop();
        }
    }
}
