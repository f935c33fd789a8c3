/*
 * Context wrapper bound to one plugin package id. Its class loader and resources come from
 * PluginManager for that id, falling back to the base context when PluginManager returns null.
 * Assets follow whichever resources are in use.
 */
package com.alnovio.cooperationyoda.container;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.alnovio.cooperationyoda.internal.PluginManager;

public class PluginContext extends ContextWrapper {
   private String packageId;

   public PluginContext(Context base, String packageId) {
      super(base);
      this.packageId = packageId;
   }

   /**
    * Writes the orientation into the current configuration and reapplies it with the current
    * display metrics. This changes the plugin's Resources when PluginManager has them, or the base
    * context's otherwise.
    */
   public void updateOrientation(int orientation) {
      Configuration newConfig = this.getResources().getConfiguration();
      newConfig.orientation = orientation;
      this.getResources().updateConfiguration(newConfig, this.getResources().getDisplayMetrics());
   }

   @Override
   public ClassLoader getClassLoader() {
      ClassLoader classLoader = PluginManager.getInstance().getClassLoader(this.packageId);
      return classLoader == null?super.getClassLoader():classLoader;
   }

   @Override
   public Resources getResources() {
      Resources resource = PluginManager.getInstance().getResource(this.packageId);
      return resource == null?super.getResources():resource;
   }

   @Override
   public Resources.Theme getTheme() {
      // A new theme is built on every call from getResources rather than fetched from
      // PluginManager. If applyStyle throws, the error is only printed and the theme is returned
      // anyway.
      Resources.Theme theme = this.getResources().newTheme();
      int themeResId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH?android.R.style.Theme_DeviceDefault:android.R.style.Theme;

      try {
         theme.applyStyle(themeResId, true);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return theme;
   }

   @Override
   public AssetManager getAssets() {
      return this.getResources().getAssets();
   }
}
