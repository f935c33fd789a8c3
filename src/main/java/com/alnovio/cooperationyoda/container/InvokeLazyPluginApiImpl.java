/*
 * Implements InvokeLazyPluginApi by passing each call to the PluginManager singleton with the same
 * arguments, keeping no state of its own.
 */
package com.alnovio.cooperationyoda.container;

import com.alnovio.cooperationyoda.internal.PluginManager;

public class InvokeLazyPluginApiImpl implements InvokeLazyPluginApi {
   public InvokeLazyPluginApiImpl() {
   }

   @Override
   public void execute(String pluginId, String message) {
      PluginManager.getInstance().execute(pluginId, message);
   }

   @Override
   public void lazyLoad(String pluginId) {
      PluginManager.getInstance().lazyLoad(pluginId);
   }

   @Override
   public void unLoad(String pluginId) {
      // unLoad is served by PluginManager.unloadPlugin.
      PluginManager.getInstance().unloadPlugin(pluginId);
   }
}
