/*
 * Contract for a component initialised with a Context whose doWork reports plugin configs through
 * Callback.done.
 */
package com.alnovio.cooperationyoda.container;

import android.content.Context;

import com.alnovio.cooperationyoda.container.bean.PluginConfig;

import java.util.List;

public interface LazyPluginApi {
   void doWork(LazyPluginApi.Callback callback);

   void init(Context context);

   public interface Callback {
      void done(List<PluginConfig> configs);
   }
}
