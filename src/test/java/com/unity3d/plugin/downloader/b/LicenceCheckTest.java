/*
 * Runs s directly on the test thread, built on a p subclass whose i() and h() return fixed values,
 * with LocalServer running. It then expects p's notification state to reach
 * STATE_FAILED_UNLICENSED within 5 s. The server is started before each test and stopped after it,
 * even when the test fails.
 */
package com.unity3d.plugin.downloader.b;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import launcher.Device;
import stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class LicenceCheckTest {
    @Before
    public void startServer() throws IOException {
        LocalServer.start();
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void runAsksTheLicenceServerAndEndsRefusedAsUnlicensed() {
        Context context = RuntimeEnvironment.getApplication();
        PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        final p service = new p() {
            byte[] i() {
                return new byte[] {1, 2, 3};
            }

            String h() {
                return "key";
            }
        };
        s runnable = new s(service, context, intent);
        // The constructor stores the very PendingIntent it was given in the service's
        // mPendingIntent.
        assertSame(intent, service.mPendingIntent);
        runnable.run();
        // The outcome arrives after run returns, so the main looper is run until the state changes
        // or 5 s pass.
        assertTrue(Device.idleUntil(() -> service.mNotification.state == p.Notification.STATE_FAILED_UNLICENSED, 5000));
    }
}
