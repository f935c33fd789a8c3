/*
 * Extracts a plugin APK's native libraries for this device: ABIs are tried in the device's order
 * of preference, and only the first ABI the APK carries is copied.
 */
package com.alnovio.cooperationyoda.container.util;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SoLibUtil {
   /**
    * Copies the APK's native libraries for the first of the device's ABIs that it carries into
    * libDir.
    */
   public static boolean releaseSoFile(Context context, File apk, File libDir) {
      try {
         ZipFile zip = new ZipFile(apk);
         try {
            for(String abi : Build.SUPPORTED_ABIS) {
               String prefix = "lib/" + abi + "/";
               boolean found = false;
               for(Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                  ZipEntry entry = entries.nextElement();
                  if(entry.getName().startsWith(prefix) && entry.getName().endsWith(".so")) {
                     found = true;
                     // Only the part after the prefix is kept, so lib/arm64-v8a/libx.so becomes
                     // libDir/libx.so; one failed copy returns false at once.
                     if(!FileUtils.copy(zip.getInputStream(entry), new File(libDir, entry.getName().substring(prefix.length())))) {
                        return false;
                     }
                  }
               }
               if(found) {
                  break;
               }
            }
            // An APK with no libraries for any of the device's ABIs still gives true.
            return true;
         } finally {
            zip.close();
         }
      } catch (IOException e) {
         e.printStackTrace();
         return false;
      }
   }
}
