/*
 * Unpacks a zip archive entry by entry into a target folder, creating folders as needed and
 * closing the archive stream even when a step throws.
 */
package cn.pridalor.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    /** Unpacks the zip file into outPath, replacing files of the same name. */
    public static void UnZipFolder(String zipFile, String outPath) throws Exception {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                // Entry names are taken as paths below outPath, so "a/b.txt" lands in
                // outPath/a/b.txt.
                File file = new File(outPath, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made first because a zip need not list a directory entry
                // before the files inside it.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                int n;
                // Here in.read gives only the current entry's bytes and stops at that entry's end.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
