/*
 * Stores UpgradeInfo and FileDownloadModel as JSON files through Gson, reading with java.io or
 * Okio and writing with Okio, and builds a download model from upgrade info. A missing file or a
 * failed read yields null; a failed write yields false.
 */
package com.lanvitor.android.sdk.prome.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanvitor.android.sdk.prome.model.FileDownloadModel;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class PromeUtils {

    @Nullable
    public static UpgradeInfo getUpgradeInfoFromLocal(String path) {
        File file = new File(path);
        if (file.exists()) {
            StringBuilder sb = new StringBuilder();
            try {
                // Lines are joined without separators, which is harmless for JSON because newlines
                // are only whitespace there.
                BufferedReader br = new BufferedReader(new FileReader(file));//构造一个BufferedReader类来读取文件
                String s;
                while ((s = br.readLine()) != null) {//使用readLine方法，一次读一行
                    sb.append(s);
                }
                br.close();
            } catch (IOException ioe) {
                // Ignore this
            }
            String upgradeInfoJson = sb.toString();
            // An empty file yields null. Malformed JSON makes Gson throw an unchecked exception,
            // which is not caught here.
            if (!TextUtils.isEmpty(upgradeInfoJson)) {
                return new Gson().fromJson(upgradeInfoJson, UpgradeInfo.class);
            }
            return null;
        } else {
            return null;
        }
    }

    public static boolean saveLocal(UpgradeInfo info, String path) {
        File file = new File(path);
        // The old record is deleted first, so the write starts from an empty file.
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
        BufferedSink sink = null;
        try {
            if (!file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
            }
            sink = Okio.buffer(Okio.sink(file));
            String infoJson = new Gson().toJson(info);
            PromeLog.i("saveUpgradeInfoLocal->" + infoJson);
            // The JSON is buffered and is written out when the sink closes in the finally block;
            // errors from that close are ignored.
            sink.writeUtf8(infoJson);
            return true;
        } catch (Exception ex) {
            return false;
        } finally {
            if (sink != null) {
                try {
                    sink.close();
                } catch (IOException ioe) {
                    // Ignore this
                }
            }
        }
    }

    /**
     * The URL decides the file name, so re-creating a model for the same upgrade points at the
     * same file under the current root. A null URL throws in the MD5 step.
     */
    public static FileDownloadModel create(UpgradeInfo info) {
        String url = info.getDownloadUrl();
        FileDownloadModel model = new FileDownloadModel();
        model.setUrl(url);
        model.setFileName(FileUtils.generateFileName(url));
        model.setPath(FileUtils.getDefaultSaveRootPath());
        return model;
    }

    @Nullable
    public static FileDownloadModel getDownloadModelFromLocal(String path) {
        File file = new File(path);
        if (file.exists()) {
            BufferedSource fileSource = null;
            try {
                fileSource = Okio.buffer(Okio.source(file));
                // Reads the whole file as one UTF-8 string.
                String downloadModelJson = fileSource.readUtf8();
                return new Gson().fromJson(downloadModelJson, FileDownloadModel.class);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } finally {
                if (fileSource != null) {
                    try {
                        fileSource.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Does not delete first; opening the sink truncates the file, so the old content is replaced.
     */
    public static boolean saveLocal(FileDownloadModel downloadModel) {
        File file = new File(downloadModel.getInfoFilePath());
        BufferedSink sink = null;
        try {
            if (!file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
            }
            sink = Okio.buffer(Okio.sink(file));
            sink.writeUtf8(new Gson().toJson(downloadModel));
            return true;
        } catch (Exception ex) {
            return false;
        } finally {
            if (sink != null) {
                try {
                    sink.close();
                } catch (IOException ioe) {
                    // Ignore this
                }
            }
        }
    }

    /**
     * Each delete checks existence itself, so any of the three files may already be absent.
     */
    public static void deleteDownloadFiles(FileDownloadModel downloadModel) {
        FileUtils.deleteFile(downloadModel.getInfoFilePath());
        FileUtils.deleteFile(downloadModel.getTargetFilePath());
        FileUtils.deleteFile(downloadModel.getTempFilePath());
    }
}
