/*
 * Static helpers shared by the bridge and download code. They provide one lazily built Gson,
 * logging that prints only while debugEnabled is true, lookup of the app's version and an intent
 * that opens an installed map app with a search query.
 */
package com.lanvitor.android.webview.helper.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

public final class JsonUtils {

    public static final String PLATFORM = "android";

    public static final int MAX_SHORT = 32767;

    public static final String FLAG_ONE = "1";

    static final String TAG = "Tower";

    /**
     * Off by default; every log method below does nothing until this is set to true.
     */
    public static boolean debugEnabled = false;

    /**
     * Volatile for the double-checked locking in getGson; all callers share one Gson.
     */
    private static volatile Gson gson;

    /**
     * Returns 0 if the package manager cannot find this app's package.
     */
    public static int getVersionCode(@NonNull Context context) {
        int code = 0;
        try {
            code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    @NonNull
    public static String getVersionName(@NonNull Context context) {
        // "-" is returned only when the lookup throws.
        String name = "-";
        try {
            name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    private JsonUtils() {}

    public static Gson getGson() {
        if (gson == null) {
            synchronized (JsonUtils.class) {
                if (gson == null) {
                    gson = new Gson();
                }
            }
        }
        return gson;
    }

    public static void debug(String msg) {
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            // Concatenating with "" turns a null msg into the text "null"; the one-argument debug,
            // info, verbose and warn pass msg unchanged.
            Log.d(tag, "" + msg);
        }
    }

    public static void error(String msg) {
        if (debugEnabled) {
            Log.e(TAG, "" + msg);
        }
    }

    public static void error(String tag, String msg) {
        if (debugEnabled) {
            Log.e(tag, "" + msg);
        }
    }

    public static void info(String msg) {
        if (debugEnabled) {
            Log.i(TAG, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void verbose(String msg) {
        if (debugEnabled) {
            Log.v(TAG, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (debugEnabled) {
            Log.v(tag, "" + msg);
        }
    }

    public static void warn(String msg) {
        if (debugEnabled) {
            Log.w(TAG, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (debugEnabled) {
            Log.w(tag, "" + msg);
        }
    }

    /**
     * Tries the first map package, then the second, and shows a toast if neither is installed. Any
     * exception from building or starting the intent also ends in the same toast.
     */
    public static void openMapApp(Context context, String query) {
        Intent intent = new Intent();
        try {
            if (isInstalled(context, "com.autonavi.minimap")) { //com.autonavi.minimap是高德地图的包名
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(
                        Uri.parse(
                                String.format("androidamap://poi?sourceApplication=%1s&keywords=%2s&dev=0",
                                        "示例应用",
                                        query
                                )
                        )
                );
                intent.setPackage("com.autonavi.minimap");
                context.startActivity(intent);
            }
            //调起 百度地图
            else if (isInstalled(context, "com.baidu.BaiduMap")) { //com.baidu.BaiduMap是百度地图的包名
                intent.setData(Uri.parse(String.format("baidumap://map/place/search?query=%1s", query)));
                intent.setPackage("com.baidu.BaiduMap");
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "检测到您未安装地图应用,请去应用市场下载地图应用", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "检测到您未安装地图应用, 请去应用市场下载地图应用", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Decides by whether the package manager throws NameNotFoundException for the package, and
     * returns false in that case.
     */
    private static boolean isInstalled(Context context, String packageName) {
        boolean installedable = false;
        try {
            //检测是否安装地图
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                installedable = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installedable;
    }
}
