/*
 * Static helpers shared by the bundle tasks and the debug screens. Bundle files live in a
 * per-module folder under the app-private directory named by UpdaterContext.RN_STORED_JS_FOLDER. A
 * module's full bundle is either copied from assets or rebuilt by joining the common bundle from
 * assets with the module's smallest bundle, and every such file is written to a .tmp file first
 * and then renamed into place. Network calls share one lazily made OkHttpClient and run
 * synchronously, so they must be made off the main thread. Debug choices live in
 * SharedPreferences: the server in the default preferences, and the module name and props in a
 * separate file.
 */
package com.lanvitor.android.sdk.naughty.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lanvitor.android.sdk.naughty.RNManager;
import com.lanvitor.android.sdk.naughty.core.UpdaterContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The naughty SDK's helpers: its log, the bundle files under N3JSBundle, the debug settings and
 * the bundle server's requests.
 */
public class RNUtils {
    private static final String TAG = "naughty";
    /** React Native's own setting for the development server's address. */
    private static final String DEBUG_HTTP_HOST = "debug_http_host";
    /**
     * A separate preferences file for the last module and the props, kept apart from the default
     * preferences that hold the server.
     */
    private static final String DEBUG_PREFERENCES = "RN_DEBUG_SP";
    private static final String KEY_LAST_MODULE = "lastModuleName";
    private static final String KEY_CONFIG_PROPS = "configProps";
    /**
     * The content type of every postJson body.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Created on first use in client() and then kept for the life of the process; it is guarded by
     * that method's lock.
     */
    private static OkHttpClient sClient;

    public static void log(String msg) {
        // String.valueOf turns a null message into "null", so Log.d always receives a non-null
        // string.
        Log.d(TAG, String.valueOf(msg));
    }

    /** The directory of a module's bundle files. */
    private static File moduleDir(Context context, String component) {
        // context.getDir creates the shared parent folder if needed; the module's own folder is
        // created later, by write.
        return new File(context.getDir(UpdaterContext.RN_STORED_JS_FOLDER, Context.MODE_PRIVATE), component);
    }

    /**
     * Copies assets/rnbundle/component/fileName into the module's directory and stores the
     * module's branch, version and hosts; false when the app holds no such file.
     */
    public static boolean copyLocalAssetsBundle(Context context, String component, String branch, String version, String hosts, String fileName) {
        File dir = moduleDir(context, component);
        try {
            // Any IOException, including a missing asset, returns false before the version is
            // stored. The stored branch and version therefore change only after a complete copy.
            InputStream in = context.getAssets().open("rnbundle" + File.separator + component + File.separator + fileName);
            try {
                write(in, dir, fileName);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            log("拷贝bundle失败：" + component + " " + e.getMessage());
            return false;
        }
        UpdaterContext.storeBranchVersion(context, component, branch, version, hosts);
        return true;
    }

    /** Writes the stream to dir/fileName through a temporary file, so a broken copy leaves the old one. */
    public static void write(InputStream in, File dir, String fileName) throws IOException {
        // An existing folder passes. The method fails only when the folder is absent and mkdirs
        // cannot create it.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The temporary file sits beside the target, so the rename stays within one folder.
        // FileOutputStream truncates any .tmp file left from an earlier run.
        File temp = new File(dir, fileName + ".tmp");
        OutputStream out = new FileOutputStream(temp);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // The stream is read to its end but not closed here; callers close it.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
        File target = new File(dir, fileName);
        // If the rename fails, the temporary file is removed and an IOException is thrown, leaving
        // whatever file was already at the target.
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("cannot write " + target);
        }
    }

    /**
     * Makes the module's full bundle from the app's common bundle (assets/index.android.common.jsbundle)
     * followed by the module's smallest bundle.
     */
    public static boolean mergeBundleByName(Context context, String component) {
        File dir = moduleDir(context, component);
        // The merge is written to a .tmp file, so a half-written merge never replaces the current
        // full bundle.
        File merged = new File(dir, UpdaterContext.RN_STORED_JS_FILENAME + ".tmp");
        try {
            OutputStream out = new FileOutputStream(merged);
            try {
                InputStream common = context.getAssets().open(UpdaterContext.RN_STORED_JS_COMMON_FILENAME);
                try {
                    // The two sources are joined byte for byte, common bundle first and smallest
                    // bundle after it, with nothing inserted between them.
                    copy(common, out);
                } finally {
                    common.close();
                }
                InputStream small = new java.io.FileInputStream(new File(dir, UpdaterContext.RN_STORED_JS_SMALL_FILENAME));
                try {
                    copy(small, out);
                } finally {
                    small.close();
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // On any failure the partial .tmp file is deleted and the current full bundle stays as
            // it was.
            merged.delete();
            log("合并bundle失败：" + component + " " + e.getMessage());
            return false;
        }
        // The result is true only when the merged file takes the full bundle's name.
        return merged.renameTo(new File(dir, UpdaterContext.RN_STORED_JS_FILENAME));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    /** The development server the pages load from ("no_http_server": none, the bundle files). */
    public static void saveServer(Context context, String server) {
        // apply writes to disk in the background, but readers of the same preferences see the new
        // value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(DEBUG_HTTP_HOST, server).apply();
    }

    /**
     * Compares dotted versions part by part as numbers: -1, 0 or 1 as the first is lower, the same
     * or higher. A missing part counts as 0.
     */
    public static int versionCompare(String first, String second) {
        // Splits on a literal dot. For example, "1.10" against "1.9" compares 1 with 1, then 10
        // with 9, and returns 1, because parts are compared as numbers and not as text. "1.0"
        // against "1" returns 0, because the missing part counts as 0.
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? number(a[i]) : 0;
            int y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * A part that is not a whole number, such as "2-beta" or one beyond int range, counts as 0, so
     * "1.x" equals "1.0".
     */
    private static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void saveModuleName(Context context, String moduleName) {
        context.getSharedPreferences(DEBUG_PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY_LAST_MODULE, moduleName).apply();
    }

    public static String getLastModuleName(Context context) {
        // Returns an empty string when nothing has been saved.
        return context.getSharedPreferences(DEBUG_PREFERENCES, Context.MODE_PRIVATE).getString(KEY_LAST_MODULE, "");
    }

    /** The debug page's props, one key=value a line. */
    public static String getConfigProps(Context context) {
        return context.getSharedPreferences(DEBUG_PREFERENCES, Context.MODE_PRIVATE).getString(KEY_CONFIG_PROPS, "");
    }

    /**
     * Posts the JSON and answers the response's text, "" when it fails. A path is taken on the host
     * given to RNManager.init.
     */
    public static String postJson(String url, String json) {
        // Any url not starting with "http" (a test that also matches "https") is appended to
        // RNManager.getCustomHost() with no separator added. The host must therefore end with a
        // slash, or the path must start with one.
        String target = url.startsWith("http") ? url : RNManager.getCustomHost() + url;
        try {
            // RequestBody.create with a String encodes the text in the media type's charset, which
            // is UTF-8 here.
            Request request = new Request.Builder().url(target).post(RequestBody.create(JSON, json)).build();
            Response response = client().newCall(request).execute();
            try {
                // A non-2xx status, a missing body or an exception all give "", so callers cannot
                // tell an empty reply from a failure.
                return response.isSuccessful() && response.body() != null ? response.body().string() : "";
            } finally {
                response.close();
            }
        } catch (Exception e) {
            log("请求失败：" + target + " " + e.getMessage());
            return "";
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls cannot create two clients, and every
     * request shares one connection pool.
     */
    public static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    /**
     * Deletes depth first, children before the folder, because File.delete fails on a non-empty
     * directory. For a plain file, listFiles returns null and only that file is deleted. Failed
     * deletions are ignored.
     */
    public static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDir(file);
            }
        }
        dir.delete();
    }
}
