package cn.pridalor.tool;

import java.util.Locale;

public class Format {
    /** A byte count as text: B, KB or MB. */
    public static String sizeBytesToStr(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return floatToStr(bytes / 1024f) + "KB";
        }
        return floatToStr(bytes / (1024f * 1024f)) + "MB";
    }

    /** A number with two decimals. */
    public static String floatToStr(float value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
