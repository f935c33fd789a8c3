/*
 * Checks that TTSDKV2, reached through getInstance, holds every call made before a successful
 * prepare and then replays those calls in their original order. setUp resets Containers and fixes
 * the Android ID, so the device uid that appears in callbacks is predictable. Every listener comes
 * from Containers.record and writes into one shared list, with entries shaped like "login 0
 * device-a1b2". After the replay, later calls reach the plugin directly, and their callbacks
 * arrive before the call returns.
 */
package com.alnovio.cooperationyoda.container;

import static com.alnovio.cooperationyoda.Containers.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.alnovio.cooperationyoda.Containers;
import com.alnovio.cooperationyoda.container.bean.PayInfo;
import com.alnovio.cooperationyoda.container.exception.SDKException;

import launcher.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TTSDKV2Test {
    @Before
    public void setUp() {
        // TTSDKV2 is a singleton, so the results expected below assume a reset state at the start
        // of each test.
        Containers.reset();
        // Fixing ANDROID_ID at a1b2 makes the uid reported for a device login come out as
        // device-a1b2.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
    }

    @Test
    public void callsMadeBeforePrepareAreReplayedInOrderThenCallsGoStraightToThePlugin() {
        TTSDKV2 sdk = TTSDKV2.getInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        try {
            // prepare rejects an Activity with SDKException. The results list is still empty after
            // the calls below, which shows the rejected call did not count as a prepare.
            sdk.prepare(activity);
            fail("an activity is no Application");
        } catch (SDKException expected) {
        }
        final List<String> results = new ArrayList<String>();
        // The listener, init, login and logout are all issued before any successful prepare, so
        // none of their callbacks may fire yet.
        sdk.setLogoutListener(record("logout", results));
        sdk.init(activity, null, false, TTSDKV2.ORIENTATION_LANDSCAPE, record("init", results));
        sdk.login(activity, record("login", results));
        sdk.logout(activity);
        assertTrue(results.isEmpty());

        sdk.prepare(RuntimeEnvironment.getApplication());
        // The held results arrive only after prepare gets the real Application, so the test idles
        // up to 5000 ms until all three are in.
        assertTrue(Device.idleUntil(() -> results.size() == 3, 5000));
        // The order follows the call order. Each entry has code 0, and both login and logout carry
        // the uid built from the a1b2 id.
        assertEquals(Arrays.asList("init 0 init", "login 0 device-a1b2", "logout 0 device-a1b2"), results);

        results.clear();
        // The result list is read with no idling, so this login and the pay below call back
        // synchronously.
        sdk.login(activity, record("login", results));
        assertTrue(sdk.isLogin());
        // An empty PayInfo comes back with code 1 and the message unpaid.
        sdk.pay(activity, new PayInfo(), record("pay", results));
        assertEquals(Arrays.asList("login 0 " + sdk.getUid(), "pay 1 unpaid"), results);
        assertEquals("com.pellanex.bwtx.jm", sdk.getGameId());
    }
}
