/*
 * Checks how the plugin container presents a plugin to Android. PluginContext and a
 * PluginBaseActivity subclass hand out the plugin's class loader, resources, assets and theme,
 * falling back to the host's for an unknown id. Explicit activity starts are routed through
 * PluginProxyActivity, with the real class in an extra, while implicit starts pass unchanged.
 * SDKContextWrapper inflates views with itself but still exposes the host's assets. SdkCallback
 * chains ask their newest link first.
 */
package com.alnovio.cooperationyoda.container;

import static com.alnovio.cooperationyoda.Containers.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;

import com.alnovio.cooperationyoda.Containers;
import com.alnovio.cooperationyoda.internal.OpenPlugin;
import com.alnovio.cooperationyoda.internal.PluginManager;
import com.rennonix.yoda.sdk.SDKContextWrapper;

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
public class PluginContextTest {
    private static final String YODA = "com.rennonix.yoda.core";
    private final Application app = RuntimeEnvironment.getApplication();
    private PluginManager manager;

    /**
     * Its package id ties this activity to the yoda core plugin that prepare loads.
     */
    public static class YodaActivity extends PluginBaseActivity {
        @Override
        protected String getPackageId() {
            return YODA;
        }
    }

    @Before
    public void setUp() {
        // Each test gets a freshly prepared container, so plugins loaded by an earlier test do not
        // leak in.
        Containers.reset();
        OpenPlugin.prepare(app, false);
        manager = PluginManager.getInstance();
    }

    @Test
    public void contextAndActivityServeThePluginsOwnOrElseTheHosts() {
        PluginContext context = new PluginContext(app, YODA);
        assertSame(manager.getClassLoader(YODA), context.getClassLoader());
        // The identifier is looked up in the plugin's package, so reading 1.0.0 shows the
        // resources come from the plugin itself.
        assertEquals("1.0.0", context.getString(context.getResources().getIdentifier("yoda_core_version", "string", YODA)));
        // An id with no loaded plugin falls back to the application's class loader and resources.
        PluginContext unknown = new PluginContext(app, "com.rennonix.unknown");
        assertSame(app.getClassLoader(), unknown.getClassLoader());
        assertSame(app.getResources(), unknown.getResources());

        YodaActivity activity = Robolectric.buildActivity(YodaActivity.class).get();
        assertSame(manager.getClassLoader(YODA), activity.getClassLoader());
        assertSame(manager.getResource(YODA).getAssets(), activity.getAssets());
        assertSame(manager.getTheme(YODA), activity.getTheme());

        // An explicit start of the plugin activity must resolve to the proxy in the manifest,
        // carrying the real class in realClassName; creating the proxy from that intent then
        // starts the real class.
        activity.startActivity(new Intent(activity, YodaActivity.class));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(YodaActivity.class.getName(), sent.getStringExtra("realClassName"));
        assertEquals(PluginProxyActivity.class.getName(), app.getPackageManager().resolveActivity(sent, 0).activityInfo.name);
        PluginProxyActivity proxy = Robolectric.buildActivity(PluginProxyActivity.class, sent).create().get();
        assertEquals(YodaActivity.class.getName(), shadowOf(proxy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void implicitStartsGoAsTheyAreAndExplicitOnesKeepExtrasAndFlags() {
        YodaActivity activity = Robolectric.buildActivity(YodaActivity.class).get();
        // An implicit intent is sent as it is, with its data left intact.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://live.example/")));
        assertEquals("https://live.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.startActivity(new Intent(activity, YodaActivity.class).putExtra("room", "7").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        Intent real = shadowOf(Robolectric.buildActivity(PluginProxyActivity.class, sent).create().get()).getNextStartedActivity();
        assertEquals("7", real.getStringExtra("room"));
        // The flags are compared with equals, so exactly CLEAR_TOP must arrive, with nothing
        // added.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, real.getFlags());
    }

    @Test
    public void sdkContextWrapperInflatesWithItselfAndKeepsTheHostAssets() {
        SDKContextWrapper wrapper = new SDKContextWrapper(app, YODA);
        LayoutInflater inflater = (LayoutInflater) wrapper.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assertSame(wrapper, inflater.getContext());
        // cloneInContext hands back the same inflater, so it stays bound to the wrapper even when
        // asked for the host context.
        assertSame(inflater, inflater.cloneInContext(app));
        assertSame(app.getAssets(), wrapper.getHostAssets());
        // getAssets gives the plugin's assets, while getHostAssets gives the application's.
        assertSame(manager.getResource(YODA).getAssets(), wrapper.getAssets());
    }

    @Test
    public void sdkCallbackAsksTheNewestChainedFirstAndItselfOnlyWhenNoneHandles() {
        List<String> results = new ArrayList<String>();
        SdkCallback<String> callback = record("own", results);
        callback.setCallback(record("old", results, true));
        // Trace: call 1 asks "new" first, which records and declines, then "old", which records
        // and handles, so "own" is never asked. Call 2 asks "other", which declines, so "own"
        // records. This gives the four entries in the asserted order.
        callback.setCallback(record("new", results, false));
        callback.onCallback(1, "a");
        SdkCallback<String> unhandled = record("own", results);
        unhandled.setCallback(record("other", results, false));
        unhandled.onCallback(2, "b");
        assertEquals(Arrays.asList("new 1 a", "old 1 a", "other 2 b", "own 2 b"), results);
    }
}
