/*
 * Base activity for plugin screens, where a subclass supplies a package id. The class loader,
 * resources and theme are looked up in PluginManager under that id. Each one falls back to the
 * activity's own when PluginManager returns null.
 */
package com.alnovio.cooperationyoda.container;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;

import com.alnovio.cooperationyoda.internal.PluginManager;

public abstract class PluginBaseActivity extends FragmentActivity {
   private static final String ACTION = "com.alnovio.cooperation.action.startactivity";

   public PluginBaseActivity() {
   }

   /**
    * Read on every getClassLoader, getResources and getTheme call, so it must return the same id
    * each time for the three lookups to agree.
    */
   protected abstract String getPackageId();

   @Override
   public ClassLoader getClassLoader() {
      ClassLoader classLoader = PluginManager.getInstance().getClassLoader(this.getPackageId());
      return classLoader == null?super.getClassLoader():classLoader;
   }

   @Override
   public Resources getResources() {
      Resources resource = PluginManager.getInstance().getResource(this.getPackageId());
      return resource == null?super.getResources():resource;
   }

   /**
    * Assets come from getResources, so they follow the plugin's resources whenever PluginManager
    * has them.
    */
   public AssetManager getAssets() {
      return this.getResources().getAssets();
   }

   @Override
   public Resources.Theme getTheme() {
      Resources.Theme theme = PluginManager.getInstance().getTheme(this.getPackageId());
      return theme == null?super.getTheme():theme;
   }

   /**
    * Only this one-argument overload is rerouted; startActivityForResult and the Bundle overload
    * reach the system unchanged.
    */
   @Override
   public void startActivity(Intent intent) {
      // Implicit intents start as they are. An explicit start is rerouted to a generic action, with
      // the target class name as the realClassName extra beside the intent's own extras and flags.
      if(intent.getComponent() == null) {
         super.startActivity(intent);
         return;
      }
      String realClassName = intent.getComponent().getClassName();
      Intent targetIntent = new Intent(ACTION);
      // putExtras(Intent) copies only extras, so the source intent's data, type and categories are
      // not carried over, and its action is replaced by ACTION.
      targetIntent.putExtras(intent).addFlags(intent.getFlags());
      targetIntent.putExtra("realClassName", realClassName);
      super.startActivity(targetIntent);
   }
}
