package com.alnovio.cooperationyoda.container.bean;

import java.io.File;

/**
 * The files of one installed version of a plugin, in its own folder under the PluginDir.
 */
public class PluginVersion {
   private File dir;
   private PluginConfig config;

   public PluginVersion(PluginDir pluginDir, PluginConfig config) {
      this.dir = new File(pluginDir.getDir(), config.getVersion());
      this.config = config;
   }

   public File configFile() {
      return new File(this.dir, "config.json");
   }

   public String getApkPath() {
      return this.getApk().getPath();
   }

   public File getApk() {
      return new File(this.dir, this.config.getName() + ".apk");
   }

   public File getlibDir() {
      return new File(this.dir, "lib");
   }
}
