package com.alnovio.cooperationyoda.internal;

import android.content.Context;
import android.util.Log;

import com.alnovio.cooperationyoda.container.util.log.Logger;

/**
 * Logs an exception that no thread caught, with the app it happened in, then hands it on to the
 * handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
   private static final String TAG = "CrashHandler";
   private static CrashHandler instance = new CrashHandler();
   private Thread.UncaughtExceptionHandler previous;
   private String packageName;

   public static CrashHandler getInstance() {
      return instance;
   }

   public void init(Context context) {
      if(Thread.getDefaultUncaughtExceptionHandler() != this) {
         this.packageName = context.getPackageName();
         this.previous = Thread.getDefaultUncaughtExceptionHandler();
         Thread.setDefaultUncaughtExceptionHandler(this);
      }
   }

   @Override
   public void uncaughtException(Thread thread, Throwable ex) {
      Logger.w(TAG, this.packageName + " crashed in " + thread.getName() + ": " + Log.getStackTraceString(ex));
      if(this.previous != null) {
         this.previous.uncaughtException(thread, ex);
      }
   }
}
