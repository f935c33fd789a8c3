/*
 * File helpers that write a string, an asset or any stream to a file; each reports success as a
 * boolean instead of throwing.
 */
package com.alnovio.cooperationyoda.container.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
   public static boolean writeString2File(File file, String content) {
      // getBytes() uses the platform default charset.
      return copy(new ByteArrayInputStream(content.getBytes()), file);
   }

   public static boolean copyFile4Assets(Context context, String assetsPath, File dest) {
      try {
         // The opened asset stream is closed by copy.
         return copy(context.getAssets().open(assetsPath), dest);
      } catch (IOException e) {
         e.printStackTrace();
         return false;
      }
   }

   /**
    * Writes the stream into dest, creating its folder, and closes the stream.
    */
   public static boolean copy(InputStream in, File dest) {
      // Creates missing parent folders; dest must have a parent folder, since getParentFile gives
      // null otherwise.
      dest.getParentFile().mkdirs();
      try {
         OutputStream out = new FileOutputStream(dest);
         try {
            byte[] buffer = new byte[8192];
            int count;
            while((count = in.read(buffer)) > 0) {
               out.write(buffer, 0, count);
            }
            return true;
         } finally {
            // The output is closed before the input, both after success and when writing throws.
            out.close();
            in.close();
         }
      } catch (IOException e) {
         e.printStackTrace();
         // An IOException from opening, writing or closing ends as false once its stack trace is
         // printed.
         return false;
      }
   }
}
