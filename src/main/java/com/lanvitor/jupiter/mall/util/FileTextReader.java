/*
 * Reads UTF-8 text from a file path or from a stream the caller passes in, and returns it as one
 * string. Both methods join lines with no separator, so "a\nb" comes back as "ab". Both catch
 * IOException, print its stack trace and return whatever was read before the failure.
 */
package com.lanvitor.jupiter.mall.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 文件读取工具类
 */
public class FileTextReader {

    /**
     * A path that cannot be opened raises FileNotFoundException, which is an IOException, so the
     * method returns the empty string instead of throwing.
     */
    public String readFile(String path) {
        BufferedReader bufferedReader = null;
        String text = "";
        try {
            FileInputStream fileInputStream = new FileInputStream(path);
            bufferedReader = new BufferedReader(
                    new InputStreamReader(fileInputStream, StandardCharsets.UTF_8));
            String aline;
            while ((aline = bufferedReader.readLine()) != null) {
                text += aline;
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return text;
    }

    /**
     * Closing the reader in finally also closes the caller's stream, so the stream cannot be read
     * again after this returns.
     */
    public String readStream(InputStream inputStream) {
        BufferedReader bufferedReader = null;
        String text = "";
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            String aline;
            while ((aline = bufferedReader.readLine()) != null) {
                text += aline;
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return text;
    }
}
