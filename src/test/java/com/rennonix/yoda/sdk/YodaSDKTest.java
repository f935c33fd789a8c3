/*
 * Tests the YodaSDK singleton under Robolectric. Calls made before prepare must be held, then
 * reach the loaded core in their original order once prepare runs. A build that looks like an
 * emulator must be refused. Callback answers are appended to results and compared with the lines
 * the core logs under the "YodaCore" tag. setUp gives every test the same phone-like fingerprint
 * and serial, and single tests override one of them afterwards.
 */
package com.rennonix.yoda.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.alnovio.cooperationyoda.Containers;
import com.rennonix.sdk.IYodaSDK;

import launcher.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class YodaSDKTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callbacks append here in the order they fire, so the assertion on the list also checks their
     * order.
     */
    private final List<String> results = new ArrayList<String>();
    /**
     * Version text while no core is loaded; once the core is loaded, " core:1.0.0" is appended to
     * it.
     */
    private final String hostVersion = "sdk build:" + BuildConfig.SDK_SVNVERSION + "_" + BuildConfig.BUILD_TIME;
    /**
     * Records "login " plus the error code: 0 after a successful login, -1 when the device is
     * refused.
     */
    private final LoginRsp login = error -> results.add("login " + error.getCode());

    @Before
    public void setUp() {
        // Runs before each test, so every test starts after Containers.reset() with the same build
        // values.
        Containers.reset();
        ShadowBuild.setFingerprint("HUAWEI/ELE-AL00/HWELE:10/HUAWEIELE-AL00/10.1.0.150:user/release-keys");
        // SERIAL is a static final field, so it is set by reflection; the emulator tests overwrite
        // it or the fingerprint after this.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "8KE0219306000932");
    }

    @Test
    public void queuedCallsReachThePluginOncePrepared() {
        IYodaSDK sdk = YodaSDK.sharedInstance();
        assertEquals(hostVersion, sdk.getVersionInfo());
        sdk.setOnCloseCallback(() -> results.add("closed"));
        sdk.login(app, "device", "open-1", "token", login);
        sdk.createWindow(app, error -> results.add("window " + error.getCode()));
        sdk.maximizeWindow();
        sdk.setSkinInfo("live.example", "school");
        sdk.setDevMode(2);
        // Every call above was made before prepare, so no window exists yet.
        assertFalse(sdk.isCreatedWindow());

        ((YodaSDK) sdk).prepare(app, 7, "key", () -> results.add("prepared"));
        // Runs the main looper and any started services for up to 5 s, until the replayed
        // createWindow has produced a window.
        assertTrue(Device.idleUntil(() -> sdk.isCreatedWindow(), 5000));
        // The core logs prepare first, then each queued call in the order the test made it.
        assertEquals(Arrays.asList("prepare 7", "login open-1", "createWindow", "maximizeWindow true", "setSkinInfo live.example", "setDevMode 2"),
                ShadowLog.getLogsForTag("YodaCore").stream().map(item -> item.msg).collect(Collectors.toList()));
        assertEquals(hostVersion + " core:1.0.0", sdk.getVersionInfo());
        // The dev mode set before prepare survives the replay: 2 in, 2 out.
        assertEquals(2, ((YodaSDK) sdk).getDevMode());
        assertTrue(((YodaSDK) sdk).getInstance().getIsCheckSkinInfo());

        sdk.close();
        // close fires the on-close callback after the login and window answers, and the window is
        // gone afterwards.
        assertEquals(Arrays.asList("prepared", "login 0", "window 0", "closed"), results);
        assertFalse(sdk.isCreatedWindow());
    }

    @Test
    public void aPhoneWhoseSerialReadsUnknownIsNoEmulator() {
        // With the phone fingerprint from setUp still in place, a serial reading "unknown" alone
        // does not count as an emulator.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "unknown");
        assertFalse(((YodaSDK) YodaSDK.sharedInstance()).isEmulator(app));
    }

    @Test
    public void onAnEmulatorPrepareLoadsNothingAndLoginIsRefused() {
        // Overrides the phone fingerprint set in setUp with a generic one.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:10/QSR1.190920.001/5891938:user/release-keys");
        YodaSDK sdk = (YodaSDK) YodaSDK.sharedInstance();
        sdk.prepare(app, 7, "key");
        sdk.login(app, "device", "open-1", "token", login);
        // Moves the looper clock 1000 ms ahead. Only the refused login answers, and the version
        // keeps no core suffix because nothing was loaded.
        Device.idleFor(1000);
        assertEquals(Arrays.asList("login -1"), results);
        assertEquals("你的系统暂时不支持观看直播", ShadowToast.getTextOfLatestToast());
        assertEquals(hostVersion, sdk.getVersionInfo());
    }
}
