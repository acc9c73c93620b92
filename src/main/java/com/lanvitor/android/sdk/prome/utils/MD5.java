/*
 * Verifies a downloaded file against an expected MD5. It hashes the file in 8 KB chunks and
 * compares lowercase hex text with the expected value, ignoring case. Any failure ends in false,
 * not an exception.
 */
package com.lanvitor.android.sdk.prome.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * True when the file's MD5 is the given one (hex, case ignored); false for an empty MD5, a
     * missing file or a read error.
     */
    public static boolean checkMD5(String md5, File file) {
        if (TextUtils.isEmpty(md5) || file == null || !file.isFile()) {
            return false;
        }
        String fileMd5 = calculateMD5(file);
        return fileMd5 != null && fileMd5.equalsIgnoreCase(md5);
    }

    private static String calculateMD5(File file) {
        try (InputStream is = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of file and never 0 with a non-empty buffer, so > 0 ends the
            // loop exactly at the end.
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff keeps each byte in 0-255, so the 16 digest bytes give 32 lowercase hex
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            PromeLog.e("checkMD5: " + e.getMessage());
            // null marks failure, and checkMD5 turns it into false.
            return null;
        }
    }
}
