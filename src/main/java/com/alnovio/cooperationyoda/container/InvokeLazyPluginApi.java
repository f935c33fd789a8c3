/*
 * Contract for running, lazy loading and unloading a plugin by id.
 */
package com.alnovio.cooperationyoda.container;

public interface InvokeLazyPluginApi {
   void execute(String pluginId, String message);

   void unLoad(String pluginId);

   void lazyLoad(String pluginId);
}
