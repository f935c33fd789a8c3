package com.alnovio.cooperationyoda.container.bean;

import android.content.Context;

import java.io.File;

/**
 * The private folder that holds everything installed for one plugin.
 */
public class PluginDir {
   private File dir;

   public PluginDir(Context context, String packageId) {
      this.dir = new File(context.getDir("plugins", Context.MODE_PRIVATE), packageId);
   }

   public File getDir() {
      return this.dir;
   }
}
