/*
 * Checks the lazy plugin API against a freshly prepared container. After prepare, the core plugin
 * is loaded and the update plugin is not. unLoad removes a plugin, while execute and lazyLoad load
 * one on demand. Executing the update plugin brings back the unloaded core along with it.
 */
package com.alnovio.cooperationyoda.container;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;


import com.alnovio.cooperationyoda.Containers;
import com.alnovio.cooperationyoda.internal.OpenPlugin;
import com.alnovio.cooperationyoda.internal.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InvokeLazyPluginApiImplTest {
    private static final String CORE = "com.rennonix.happy.core";
    private static final String UPDATE = "com.rennonix.happy.update";

    @Test
    public void lazyPluginLoadsOnDemandAndThePluginsItHandsBackAreLoaded() {
        Containers.reset();
        OpenPlugin.prepare(RuntimeEnvironment.getApplication(), false);
        PluginManager manager = PluginManager.getInstance();
        assertNotNull(manager.getPlugin(CORE));
        assertNull(manager.getPlugin(UPDATE));

        InvokeLazyPluginApi api = new InvokeLazyPluginApiImpl();
        // Core is unloaded first, so finding it again after execute shows that loading the update
        // plugin pulls it back in.
        api.unLoad(CORE);
        assertNull(manager.getPlugin(CORE));
        api.execute(UPDATE, "check");
        assertNotNull(manager.getPlugin(UPDATE));
        assertNotNull(manager.getPlugin(CORE));

        api.unLoad(UPDATE);
        assertNull(manager.getPlugin(UPDATE));
        // lazyLoad alone must restore a plugin that was unloaded, with no call executed.
        api.lazyLoad(UPDATE);
        assertNotNull(manager.getPlugin(UPDATE));

        // None of these calls may throw; the only check is that nothing was registered under the
        // unknown id.
        api.execute("com.rennonix.unknown", "check");
        api.lazyLoad(null);
        api.unLoad(null);
        assertNull(manager.getPlugin("com.rennonix.unknown"));
    }
}
