/*
 * Two pieces of state are shared under the instance monitor: sdkImpl, the loaded implementation,
 * and waitList, the calls made before it existed. prepare first checks for an Application context,
 * then runs an AsyncTask. Its onPostExecute, on the main thread, looks up the plugin, instantiates
 * its entry class, calls that class's prepare and replays the queued calls in order. Queued
 * methods go through waitSdkValid, which either runs the call at once or adds it to the list.
 */
package com.alnovio.cooperationyoda.container;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.alnovio.cooperationyoda.container.bean.GameInfo;
import com.alnovio.cooperationyoda.container.bean.PayInfo;
import com.alnovio.cooperationyoda.container.exception.SDKException;
import com.alnovio.cooperationyoda.container.util.log.Logger;
import com.alnovio.cooperationyoda.internal.OpenPlugin;
import com.alnovio.cooperationyoda.internal.Plugin;
import com.alnovio.cooperationyoda.internal.PluginManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Singleton facade over the ITTSDKV2 implementation loaded from the com.rennonix.happy.core plugin.
 * init, login, logout, setLogoutListener and uninit are queued until prepare() loads it. Every
 * other method calls the implementation directly and needs prepare() to have finished.
 */
public class TTSDKV2 implements ITTSDKV2 {
   private static final String TAG = "TTSDK";
   /**
    * Package id that prepare looks up in PluginManager; that plugin's config names, via
    * getEnter(), the class to instantiate.
    */
   private static final String DEFAULT_PLUGIN_PACKAGEID = "com.rennonix.happy.core";
   /**
    * Created eagerly when the class initialises, so getInstance never returns null and needs no
    * locking.
    */
   private static TTSDKV2 instance = new TTSDKV2();
   /**
    * Adds hold both this and the list's monitor, and prepare drains and clears the list while
    * holding this. A call racing with prepare therefore either sees sdkImpl already set or is in
    * the list before the drain.
    */
   List<Wait> waitList = new ArrayList();
   /**
    * Null until prepare's onPostExecute assigns it under the instance lock; nothing shown here
    * resets it.
    */
   private ITTSDKV2 sdkImpl;
   public static final int ORIENTATION_PORTRAIT = 1;
   public static final int ORIENTATION_LANDSCAPE = 2;

   private TTSDKV2() {
   }

   public static TTSDKV2 getInstance() {
      return instance;
   }

   /**
    * When sdkImpl is set, the wait runs at once on the calling thread. Otherwise it waits in the
    * list and later runs on the main thread during prepare's drain.
    */
   private void waitSdkValid(final TTSDKV2.Wait wait) {
      synchronized(this) {
         if(this.sdkImpl != null) {
            wait.onValid(this.sdkImpl);
         } else {
            synchronized(this.waitList) {
               this.waitList.add(wait);
            }
         }
      }
   }

   @Override
   public String getGameId() {
      // This and every other direct delegation dereferences sdkImpl unchecked, so each throws
      // NullPointerException until prepare has finished loading.
      return this.sdkImpl.getGameId();
   }

   @Override
   public String getSession() {
      return this.sdkImpl.getSession();
   }

   @Override
   public String getUid() {
      return this.sdkImpl.getUid();
   }

   @Override
   public void hideFloatView(Activity activity) {
      this.sdkImpl.hideFloatView(activity);
   }

   @Override
   public void init(@NonNull final Activity activity, final GameInfo gameInfo, final boolean isDebug, final int orientation, final SdkCallback<String> callback) {
      Logger.d(TAG, "init: ");
      this.waitSdkValid(new TTSDKV2.Wait() {
         @Override
         public void onValid(ITTSDKV2 sdk) {
            sdk.init(activity, gameInfo != null?gameInfo:new GameInfo(), isDebug, orientation, callback);
         }
      });
   }

   @Override
   public boolean isLogin() {
      return this.sdkImpl.isLogin();
   }

   @Override
   public void login(final Activity activity, final SdkCallback<String> callback) {
      Logger.d(TAG, "login:");
      this.waitSdkValid(new TTSDKV2.Wait() {
         @Override
         public void onValid(ITTSDKV2 sdk) {
            sdk.login(activity, callback);
         }
      });
   }

   @Override
   public void logout(final Activity activity) {
      this.waitSdkValid(new TTSDKV2.Wait() {
         @Override
         public void onValid(ITTSDKV2 sdk) {
            sdk.logout(activity);
         }
      });
   }

   @Override
   public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
      this.sdkImpl.onActivityResult(activity, requestCode, resultCode, data);
   }

   @Override
   public void onCreate(Activity activity) {
      this.sdkImpl.onCreate(activity);
   }

   @Override
   public void onDestroy(Activity activity) {
      this.sdkImpl.onDestroy(activity);
   }

   @Override
   public void onNewIntent(Intent intent) {
      this.sdkImpl.onNewIntent(intent);
   }

   @Override
   public void onPause(Activity activity) {
      this.sdkImpl.onPause(activity);
   }

   @Override
   public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
      this.sdkImpl.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
   }

   @Override
   public void onRestart(Activity activity) {
      this.sdkImpl.onRestart(activity);
   }

   @Override
   public void onResume(Activity activity) {
      this.sdkImpl.onResume(activity);
   }

   @Override
   public void onStop(Activity activity) {
      this.sdkImpl.onStop(activity);
   }

   @Override
   public void pay(Activity activity, PayInfo payInfo, SdkCallback<String> callback) {
      this.sdkImpl.pay(activity, payInfo, callback);
   }

   @Override
   public void prepare(final Context context) {
      Logger.d(TAG, "prepare: ");
      // Any non-Application context throws here, synchronously, before loading starts.
      // SDKException is unchecked, since neither prepare nor the interface declares throws.
      if(!(context instanceof Application)) {
         throw new SDKException("must call sdk prepare in application");
      } else {
         (new AsyncTask<Void, Integer, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
               OpenPlugin.prepare(context, false);
               return null;
            }

            @Override
            protected void onPostExecute(Void result) {
               super.onPostExecute(result);
               // Repeats the background call with the same arguments, now on the main thread,
               // before the plugin is looked up.
               OpenPlugin.prepare(context, false);
               Plugin plugin = PluginManager.getInstance().getPlugin(DEFAULT_PLUGIN_PACKAGEID);
               // A missing plugin throws from onPostExecute, leaving sdkImpl null so queued calls
               // are not run.
               if(plugin == null) {
                  throw new SDKException("plugin content is null");
               } else {
                  synchronized(TTSDKV2.this) {
                     try {
                        // Loads the class named by the config's getEnter() through the plugin's
                        // own class loader and creates it with its no-argument constructor. A
                        // missing class, a failing constructor or a class not implementing
                        // ITTSDKV2 each surfaces as SDKException.
                        TTSDKV2.this.sdkImpl = (ITTSDKV2)plugin.getClassLoader().loadClass(plugin.getConfig().getEnter()).newInstance();
                     } catch (Exception e) {
                        throw new SDKException(e);
                     }

                     // The implementation is prepared before any queued call runs, so a queued
                     // init or login reaches an already prepared instance.
                     TTSDKV2.this.sdkImpl.prepare(context);
                     // Replays in queue order: if init and then login were called before loading,
                     // init runs first, then login.
                     Iterator<TTSDKV2.Wait> iterator = TTSDKV2.this.waitList.iterator();

                     while(iterator.hasNext()) {
                        TTSDKV2.Wait wait = iterator.next();
                        wait.onValid(TTSDKV2.this.sdkImpl);
                     }

                     // Drops the replayed waits; since sdkImpl is now set, later calls run
                     // directly and never queue again.
                     TTSDKV2.this.waitList.clear();
                  }
               }
            }
         }).execute();
      }
   }

   @Override
   public void setLogoutListener(final SdkCallback<String> callback) {
      this.waitSdkValid(new TTSDKV2.Wait() {
         @Override
         public void onValid(ITTSDKV2 sdk) {
            sdk.setLogoutListener(callback);
         }
      });
   }

   @Override
   public void showFloatView(Activity activity) {
      this.sdkImpl.showFloatView(activity);
   }

   @Override
   public void submitExtendData(Activity activity, Map<String, String> extraDatas) {
      this.sdkImpl.submitExtendData(activity, extraDatas);
   }

   @Override
   public void submitGameRoleInfo(Activity activity, String roleId, String roleName, String serverId, int level, String extraDatas) {
      this.sdkImpl.submitGameRoleInfo(activity, roleId, roleName, serverId, level, extraDatas);
   }

   @Override
   public void uninit(final Context context, final SdkCallback<String> callback) {
      this.waitSdkValid(new TTSDKV2.Wait() {
         @Override
         public void onValid(ITTSDKV2 sdk) {
            sdk.uninit(context, callback);
         }
      });
   }

   /**
    * One deferred SDK call. onValid gets the loaded implementation and runs while the TTSDKV2
    * instance lock is held, both when it runs at once and when it is replayed.
    */
   interface Wait {
      void onValid(ITTSDKV2 sdk);
   }
}
