/*
 * Resets the plugin container's static singletons and its prepared flag by reflection, and builds
 * recording SdkCallbacks that tests use to assert call order.
 */
package com.alnovio.cooperationyoda;

import com.alnovio.cooperationyoda.container.SdkCallback;
import com.alnovio.cooperationyoda.container.TTSDKV2;
import com.alnovio.cooperationyoda.internal.OpenPlugin;
import com.alnovio.cooperationyoda.internal.PluginManager;
import com.rennonix.yoda.sdk.YodaSDK;

import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Test helpers: Robolectric keeps static state between tests, so each test starts the container afresh. */
public final class Containers {
    private Containers() {
    }

    public static void reset() {
        // Clearing the flag lets the next OpenPlugin.prepare load the plugins again.
        ReflectionHelpers.setStaticField(OpenPlugin.class, "prepared", false);
        // Fresh instances come from the private constructors, so no plugin state carries over.
        ReflectionHelpers.setStaticField(PluginManager.class, "instance", ReflectionHelpers.callConstructor(PluginManager.class));
        ReflectionHelpers.setStaticField(TTSDKV2.class, "instance", ReflectionHelpers.callConstructor(TTSDKV2.class));
        // Nulled rather than rebuilt, so the next use of the YodaSDK singleton starts from
        // nothing.
        ReflectionHelpers.setStaticField(YodaSDK.class, "sInstance", null);
    }

    public static SdkCallback<String> record(String name, List<String> results) {
        // Defaults to handled, which stops a chain from asking any older callback or the owner.
        return record(name, results, true);
    }

    /** A callback that adds "name code value" to results and answers handled. */
    public static SdkCallback<String> record(final String name, final List<String> results, final boolean handled) {
        return new SdkCallback<String>() {
            @Override
            protected boolean onResult(int requestCode, String value) {
                results.add(name + " " + requestCode + " " + value);
                return handled;
            }
        };
    }
}
