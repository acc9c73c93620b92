/*
 * Creates a fixed media folder under the external storage root and asks the system media scanner
 * to index files written there. scanFile wraps one path in a list and hands it to scanFiles, which
 * passes every path to MediaScannerConnection in a single call with no MIME types and an empty
 * completion callback, so callers are never told when indexing ends.
 */
package com.lanvitor.android.sdk.scmedia.cache.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumUtils {
    // 媒体文件存放目录
    public static final String MEDIA_PHOTO_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/SCCMedia";

    /**
     * Creates the folder and any missing parent folders when it is absent, then returns the same
     * constant path either way.
     */
    public static String getMediaDirCreate() {
        File file = new File(MEDIA_PHOTO_PATH);
        //判断文件夹是否存在,如果不存在就创建，否则不创建
        if (!file.exists()) {
            //通过file的mkdirs()方法创建目录中包含却不存在的文件夹
            file.mkdirs();
        }
        return MEDIA_PHOTO_PATH;
    }

    /**
     * 通知媒体扫描文件
     */
    public static void scanFile(Context context, String filePath) {
        // A null or empty path returns before any scan request is made.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        List<String> filePathList = new ArrayList<>();
        filePathList.add(filePath);
        scanFiles(context, filePathList);
    }

    /**
     * 批量通知媒体扫描文件
     */
    public static void scanFiles(Context context, List<String> filePaths) {
        // A null list is skipped, but an empty list is still passed on as a zero-length array.
        if (filePaths != null) {
            MediaScannerConnection.scanFile(context, filePaths.toArray(new String[filePaths.size()]),
                    null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        }
    }
}
