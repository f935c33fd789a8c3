package com.alnovio.cooperationyoda.internal;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.alnovio.cooperationyoda.container.LazyPluginApi;
import com.alnovio.cooperationyoda.container.PluginContext;
import com.alnovio.cooperationyoda.container.bean.PluginConfig;
import com.alnovio.cooperationyoda.container.bean.PluginDir;
import com.alnovio.cooperationyoda.container.bean.PluginVersion;
import com.alnovio.cooperationyoda.container.exception.SDKException;
import com.alnovio.cooperationyoda.container.util.log.Logger;
import com.alnovio.cooperationyoda.internal.util.InstallUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dalvik.system.DexClassLoader;

/**
 * Installs plugins, loads them (a class loader over the installed APK, resources and theme from
 * it) and serves what they load, by plugin id. Base plugins are loaded when installed; the others
 * when lazyLoad or execute first asks for them.
 */
public class PluginManager {
   private static final String TAG = "PluginManager";
   private static PluginManager instance = new PluginManager();
   private Context context;
   private Map<String, PluginConfig> installed = new HashMap<String, PluginConfig>();
   private Map<String, Plugin> plugins = new HashMap<String, Plugin>();

   private PluginManager() {
   }

   public static PluginManager getInstance() {
      return instance;
   }

   /**
    * Installs each plugin through InstallUtil, then loads the base ones, or all of them when
    * loadAll is set.
    */
   synchronized void install(Context context, List<PluginConfig> configs, boolean loadAll) {
      this.context = context.getApplicationContext();
      for(PluginConfig config : configs) {
         if(!InstallUtil.installPlugin(this.context, config)) {
            Logger.w(TAG, "install failed: " + config.getName());
         } else {
            this.installed.put(config.getName(), config);
            if(loadAll || config.isBase()) {
               this.load(config);
            }
         }
      }
   }

   private Plugin load(PluginConfig config) {
      Plugin plugin = this.plugins.get(config.getName());
      PluginVersion version = new PluginVersion(new PluginDir(this.context, config.getName()), config);
      if(plugin == null && version.getApk().exists()) {
         ClassLoader classLoader = new DexClassLoader(version.getApkPath(), this.context.getDir("odex", Context.MODE_PRIVATE).getPath(), version.getlibDir().getPath(), this.context.getClassLoader());
         AssetManager assets = new AssetManager();
         assets.addAssetPath(version.getApkPath());
         Resources host = this.context.getResources();
         Resources resources = new Resources(assets, host.getDisplayMetrics(), host.getConfiguration());
         Resources.Theme theme = resources.newTheme();
         theme.applyStyle(android.R.style.Theme_DeviceDefault, true);
         plugin = new Plugin(config, classLoader, resources, theme);
         this.plugins.put(config.getName(), plugin);
      }
      return plugin;
   }

   public synchronized Plugin getPlugin(String pluginId) {
      return this.plugins.get(pluginId);
   }

   public ClassLoader getClassLoader(String pluginId) {
      Plugin plugin = this.getPlugin(pluginId);
      return plugin == null?null:plugin.getClassLoader();
   }

   public Resources getResource(String pluginId) {
      Plugin plugin = this.getPlugin(pluginId);
      return plugin == null?null:plugin.getResources();
   }

   public Resources.Theme getTheme(String pluginId) {
      Plugin plugin = this.getPlugin(pluginId);
      return plugin == null?null:plugin.getTheme();
   }

   /**
    * Loads an installed plugin that is not loaded yet; its entry class is its LazyPluginApi and gets
    * a PluginContext over it.
    */
   public synchronized void lazyLoad(String pluginId) {
      PluginConfig config = this.installed.get(pluginId);
      if(config == null) {
         Logger.w(TAG, "lazyLoad: not installed: " + pluginId);
      } else if(!this.plugins.containsKey(pluginId)) {
         Plugin plugin = this.load(config);
         if(plugin != null) {
            try {
               plugin.lazyApi = (LazyPluginApi)plugin.getClassLoader().loadClass(config.getEnter()).newInstance();
            } catch (Exception e) {
               throw new SDKException(e);
            }
            plugin.lazyApi.init(new PluginContext(this.context, pluginId));
         }
      }
   }

   /**
    * Loads the lazy plugin if needed and runs its work; the plugin configs it hands back are
    * installed and loaded.
    */
   public void execute(String pluginId, String message) {
      Logger.d(TAG, "execute " + pluginId + ": " + message);
      this.lazyLoad(pluginId);
      Plugin plugin = this.getPlugin(pluginId);
      if(plugin == null || plugin.lazyApi == null) {
         Logger.w(TAG, "execute: no lazy plugin " + pluginId);
      } else {
         plugin.lazyApi.doWork(new LazyPluginApi.Callback() {
            @Override
            public void done(List<PluginConfig> configs) {
               PluginManager.this.install(PluginManager.this.context, configs, true);
            }
         });
      }
   }

   public synchronized void unloadPlugin(String pluginId) {
      this.plugins.remove(pluginId);
   }
}
