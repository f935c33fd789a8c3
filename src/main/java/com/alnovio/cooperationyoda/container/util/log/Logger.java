package com.alnovio.cooperationyoda.container.util.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The container's log. Debug lines are written only once prepare() has found a debuggable app;
 * warnings always.
 */
public class Logger {
   private static boolean debug = false;

   public static void prepare(Context context) {
      debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
   }

   public static void d(String tag, String msg) {
      if(debug) {
         Log.d(tag, msg);
      }
   }

   public static void w(String tag, String msg) {
      Log.w(tag, msg);
   }
}
