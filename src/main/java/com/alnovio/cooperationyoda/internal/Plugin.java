package com.alnovio.cooperationyoda.internal;

import android.content.res.Resources;

import com.alnovio.cooperationyoda.container.LazyPluginApi;
import com.alnovio.cooperationyoda.container.bean.PluginConfig;

/**
 * A loaded plugin: its config, the class loader over its APK, its resources and theme, and for a
 * lazily loaded plugin the LazyPluginApi its entry class gives.
 */
public class Plugin {
   private PluginConfig config;
   private ClassLoader classLoader;
   private Resources resources;
   private Resources.Theme theme;
   LazyPluginApi lazyApi;

   Plugin(PluginConfig config, ClassLoader classLoader, Resources resources, Resources.Theme theme) {
      this.config = config;
      this.classLoader = classLoader;
      this.resources = resources;
      this.theme = theme;
   }

   public PluginConfig getConfig() {
      return this.config;
   }

   public ClassLoader getClassLoader() {
      return this.classLoader;
   }

   Resources getResources() {
      return this.resources;
   }

   Resources.Theme getTheme() {
      return this.theme;
   }
}
