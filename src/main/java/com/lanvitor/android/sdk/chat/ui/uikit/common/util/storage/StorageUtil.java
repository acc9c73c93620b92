/*
 * Holds the root directory in static state; init must run before any directory is asked for.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.storage;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Where the chat keeps its files: the app cache directory given to init, else the app's own cache.
 */
public class StorageUtil {
    private static String root;

    public static void init(Context context, String rootPath) {
        if (TextUtils.isEmpty(rootPath)) {
            rootPath = new File(context.getCacheDir(), "qiachat").getAbsolutePath();
        }
        // The trailing slash lets type paths be appended directly: "/x/qiachat" becomes
        // "/x/qiachat/", then "/x/qiachat/audio/".
        root = rootPath.endsWith("/") ? rootPath : rootPath + "/";
    }

    public static String getDirectoryByDirType(StorageType fileType) {
        File dir = new File(root + fileType.getStoragePath());
        // Creates the directory and its parents when missing, then the path is returned.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
