/*
 * Encoding helpers: byte arrays to hex text, file and string digests through MessageDigest, and
 * Base64 with NO_WRAP. fileDigest streams a file into a digest and renders it with toHex and the
 * HEX_DIGITS table. digest and digestQuiet hex-format their result with their own loop, and they
 * differ in which failures they catch and what they then return.
 */
package com.lanvitor.apps.destiny.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncodeUtils {
    /**
     * 二进制转十六进制
     *
     * @return
     */
    public static String toHex(byte[] bytes) {
        // Each byte becomes two characters, so the capacity is fixed up front.
        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble comes first: bytes[i] & 0xf0 then >>> 4 gives 0 to 15. For example,
            // byte 0xA7 gives index 10, and then & 0xf masks the low nibble to 7.
            ret.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            ret.append(HEX_DIGITS[bytes[i] & 0xf]);
        }
        return ret.toString();
    }

    /***
     * 获取文件的摘要值,并将其转换为16进制字符串返回
     *
     * @param path
     * @return
     */
    public static String fileDigest(String path) {
        // Convenience overload that only wraps the path in a File.
        return fileDigest(new File(path));
    }

    /***
     * 获取文件的摘要值,并将其转换为16进制字符串返回
     *
     * @param apk
     * @return
     */
    public static String fileDigest(File apk) {
        // Reads in 1024-byte chunks so a large file is never held in memory whole.
        byte[] buffer = new byte[1024];
        String digestHex = null;
        try {
            InputStream inputStream = new FileInputStream(apk);
            MessageDigest messageDigest = MessageDigest.getInstance("");
            int len = 0;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((len = inputStream.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, len);
            }
            inputStream.close();
            digestHex = toHex(messageDigest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //返回的是文件摘要的十六进制字符串
        return digestHex;
    }

    /**
     * Lookup table indexed by nibble values 0 to 15 in toHex.
     */
    private static final char[] HEX_DIGITS = new char[]{};

    /***
     * Base64 utils
     */

    /**
     * Base64 编码
     *
     * @param str
     * @return
     */
    public static String base64Encode(String str) {
        // Input bytes use the platform default charset, and NO_WRAP keeps the output on a single
        // line.
        byte[] encbytes = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP).getBytes();
        return new String(encbytes);
    }

    /**
     * Base64 解码
     *
     * @param str
     * @return
     */
    public static String base64Decode(String str) {
        // Base64.decode throws IllegalArgumentException on malformed input. The decoded bytes are
        // turned back into text with the default charset.
        byte[] decbytes = Base64.decode(str.getBytes(), Base64.NO_WRAP);
        return new String(decbytes);
    }

    /**
     * 计算摘要并返回16进制字符串
     *
     * @param arg
     * @return
     */
    public static String digest(String arg) {
        String reStr = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            // Hashes the UTF-8 bytes so the result does not depend on the platform charset.
            messageDigest.update(arg.getBytes(Charset.forName("UTF-8")));
            byte[] bytes = messageDigest.digest();
            StringBuffer stringBuffer = new StringBuffer("");
            for (int i = 0; i < bytes.length; i++) {
                int b = bytes[i];
                // Java bytes are signed, so adding 256 maps -1 to 255. Values below 16 get a
                // leading zero, so 5 becomes "05" and 255 becomes "ff".
                if (b < 0) {
                    b += 256;
                }
                if (b < 16) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(Integer.toHexString(b));
            }
            reStr = stringBuffer.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return reStr;
    }

    public static String digestQuiet(String arg) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            messageDigest.update(arg.getBytes(Charset.forName("UTF-8")));
            byte[] bytes = messageDigest.digest();
            for (int i = 0; i < bytes.length; i++) {
                int b = bytes[i];
                if (b < 0) {
                    b += 256;
                }
                if (b < 16) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(Integer.toHexString(b));
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            return "";
        }
    }

}
