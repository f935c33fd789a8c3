package com.alnovio.cooperationyoda.internal;

import android.content.Context;

import com.alnovio.cooperationyoda.container.PluginContext;

/**
 * A PluginContext that keeps the host context it wraps, for what the plugin takes from the host.
 */
public class PluginContextWrapper extends PluginContext {
   protected Context contextImpl;

   public PluginContextWrapper(Context base, String packageId) {
      super(base, packageId);
      this.contextImpl = base;
   }
}
