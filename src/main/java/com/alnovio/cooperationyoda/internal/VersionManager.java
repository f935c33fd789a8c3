package com.alnovio.cooperationyoda.internal;

import com.alnovio.cooperationyoda.container.bean.PluginDir;
import com.alnovio.cooperationyoda.container.util.FileUtils;

import java.io.File;

/**
 * Records in a plugin's folder which version is installed and whether it is a base plugin.
 */
public class VersionManager {
   private static VersionManager instance = new VersionManager();

   public static VersionManager getInstance() {
      return instance;
   }

   public void writeCurVersion(PluginDir pluginDir, String version) {
      FileUtils.writeString2File(new File(pluginDir.getDir(), "version"), version);
   }

   public void writeIsBasePlugin(PluginDir pluginDir, boolean isBase) {
      FileUtils.writeString2File(new File(pluginDir.getDir(), "base"), String.valueOf(isBase));
   }
}
