package com.alnovio.cooperationyoda.container.bean;

/**
 * One plugin as listed in the assets (and written next to its installed APK): its id, version,
 * whether it is loaded at prepare (base) or on demand, where its APK lies in the assets, whether it
 * carries native libraries, and its entry class.
 */
public class PluginConfig {
   private String name;
   private String version;
   private boolean base;
   private String assetsPath;
   private boolean hasSoLib;
   private String enter;

   public String getName() {
      return this.name;
   }

   public String getVersion() {
      return this.version;
   }

   public boolean isBase() {
      return this.base;
   }

   public String getAssetsPath() {
      return this.assetsPath;
   }

   public boolean isHasSoLib() {
      return this.hasSoLib;
   }

   public String getEnter() {
      return this.enter;
   }
}
