/*
 * Formats a byte count as a decimal amount of a chosen binary unit.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.file;

import java.util.Locale;

public class FileUtil {

    public enum SizeUnit {
        Byte(1L, "B"),
        KB(1024L, "KB"),
        MB(1024L * 1024L, "MB"),
        GB(1024L * 1024L * 1024L, "GB");

        private final long bytes;
        private final String label;

        SizeUnit(long bytes, String label) {
            this.bytes = bytes;
            this.label = label;
        }
    }

    /**
     * The size in the unit with two decimals and the unit's name, e.g. 3145728 in MB is "3.00MB".
     */
    public static String formatFileSize(long size, SizeUnit unit) {
        // Locale.US keeps the decimal point a dot; e.g. 1536 in KB is 1536 / 1024 = 1.5, printed
        // as "1.50KB".
        return String.format(Locale.US, "%.2f%s", (double) size / unit.bytes, unit.label);
    }
}
