/*
 * Hashes a file's bytes with the platform MessageDigest and writes the digest as lower-case hex;
 * any failure is logged and gives null.
 */
package cn.pridalor.tool;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5 {
    /** The md5 of a file's content in lower-case hex, or null when it cannot be read. */
    public static String getFile(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Each chunk goes into the digest as soon as it is read, so a file of any size is
            // hashed 8 KB at a time without being held whole.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            in.close();
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns the signed byte into 0..255 so %02x gives exactly two digits;
                // byte -1 becomes ff, not ffffffff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            Log.e("MD5", "getFile " + e);
            return null;
        }
    }
}
