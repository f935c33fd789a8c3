package com.alnovio.cooperationyoda.internal;

import android.content.Context;

import com.alnovio.cooperationyoda.container.bean.PluginConfig;
import com.alnovio.cooperationyoda.container.util.log.Logger;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

public class OpenPlugin {
   private static final String TAG = "OpenPlugin";
   /**
    * The plugins bundled in the assets; each one's APK and .build time lie in its assets path.
    */
   private static final String PLUGIN_LIST = "plugins/plugins.json";
   private static boolean prepared = false;

   /**
    * Installs the plugins the assets list and loads the base ones, once: later calls return at
    * once.
    */
   public static synchronized void prepare(Context context, boolean isDebug) {
      if(!prepared) {
         Logger.d(TAG, "prepare: debug=" + isDebug);
         try {
            InputStreamReader list = new InputStreamReader(context.getAssets().open(PLUGIN_LIST));
            try {
               PluginManager.getInstance().install(context, Arrays.asList(new Gson().fromJson(list, PluginConfig[].class)), false);
               prepared = true;
            } finally {
               list.close();
            }
         } catch (IOException e) {
            Logger.w(TAG, "prepare: no plugin list: " + e);
         }
      }
   }
}
