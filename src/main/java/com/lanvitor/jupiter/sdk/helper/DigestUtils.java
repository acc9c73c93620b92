/*
 * Computes a file's MD5 by streaming it through MessageDigest in 8 KiB chunks, so the whole file
 * is never held in memory.
 */
package com.lanvitor.jupiter.sdk.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of files.
 */
public final class DigestUtils {

    private DigestUtils() {
    }

    /** The MD5 of the file's bytes in lower-case hex, or "" when the file can't be read. */
    public static String fileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md5.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                // Masking with 0xff makes each byte unsigned before formatting; that gives two
                // digits per byte, and 32 hex characters for the 16-byte digest.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
