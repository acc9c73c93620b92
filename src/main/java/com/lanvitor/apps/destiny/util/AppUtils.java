/*
 * Static helpers around the Android package and activity managers. They check running services,
 * foreground state, process names, installed packages, versions and manifest meta-data, and start
 * installer, uninstaller, settings, map, dialer and payment screens through intents. Several
 * launchers first probe with isAppInstalled or isAlipayInstalled and pick an intent from the
 * result. Many failures are caught and printed, then reported as false, null, -1 or a toast
 * instead of being thrown. installApk and openAppSettings add FLAG_ACTIVITY_NEW_TASK, which the
 * platform requires when the context is not an activity.
 */
package com.lanvitor.apps.destiny.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.NoSuchPropertyException;
import android.widget.Toast;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 描述：应用相关的工具类，比如反安装应用，判断某个应用是否已安装等
 * <p>
 */
public class AppUtils {
    private static final String TAG = AppUtils.class.getName();

    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    /**
     * 判断某一个类是否存在任务管理器中.
     *
     * @param context 上下文
     * @param className 类名
     * @return true 存在 false 不存在
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry the platform will return. On recent Android
        // versions the list is limited to the caller's own services.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        boolean isRunning = false;

        for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
            // Compares the fully qualified class name exactly, so a simple name such as
            // "MyService" never matches.
            if (className.equals(serviceInfo.service.getClassName())) {
                isRunning = true;
                break;
            }
        }

        return isRunning;
    }

    /**
     * 应用程序是否处于前台.
     *
     * @param context 上下文
     * @return true 处于前台 false 否
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested. On recent Android versions the list is limited
        // to the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }

        ComponentName topActivity = tasks.get(0).topActivity;
        // True only when a top activity exists and belongs to this app's own package.
        return !(topActivity == null || !topActivity.getPackageName().equals(context.getPackageName()));

    }

    /**
     * 获取当前进程名.
     *
     * @param context 上下文
     * @param pid 进程Id
     * @return 当前进程名
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
        PackageManager packageManager = context.getPackageManager();
        String processName;

        for (ActivityManager.RunningAppProcessInfo appProcess : runningApps) {
            try {
                // Processes with other pids are skipped before any lookup.
                if (appProcess.pid != pid) {
                    continue;
                }
                // The process name is looked up as a package name. A process whose name differs
                // from every installed package makes this throw, the exception is swallowed, and
                // the method ends up returning null for that pid.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appProcess.processName, PackageManager.GET_META_DATA);
                packageManager.getApplicationLabel(applicationInfo);
                processName = appProcess.processName;
                return processName;
            } catch (Exception e) {
                // ignore
            }
        }
        return null;
    }

    /***
     * 安装apk .
     *
     * @param apk 文件
     */
    public static boolean installApk(Context context, File apk) {
        boolean flag = false;
        // A missing path or a directory returns false without starting anything, while an
        // exception from startActivity propagates to the caller.
        if (apk != null && apk.exists() && apk.isFile()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The MIME type marks the data as an APK so the system package installer handles the
            // view intent.
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            flag = true;
        }

        return flag;
    }

    /**
     * 反安装应用.
     *
     * @param context     上下文
     * @param packageName 需要卸载的应用包名
     */
    public static void uninstallApp(Context context, String packageName) {
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
        // The package URI names the app that the system uninstall screen targets.
        uninstallIntent.setData(Uri.parse("package:" + packageName));
        context.startActivity(uninstallIntent);
    }

    /**
     * 打开应用系统设置界面.
     *
     * @param context     上下文
     * @param packageName 需要打开系统应用设置的应用的包名
     */
    public static void openAppSettings(Context context, java.lang.String packageName) {
        Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        // From API 9 on, the app-details settings screen is opened by action and package URI.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageName, null));
        } else {
            // Below API 9 the settings app's details activity is named directly. API 8 reads the
            // package from one extra key and earlier levels read it from the other, as chosen in
            // the putExtra call below.
            final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
            final String APP_PKG_NAME_22 = "pkg";
            final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
            final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(APP_DETAILS_PACKAGE_NAME, APP_DETAILS_CLASS_NAME);
            intent.putExtra(apiLevel == 8 ? APP_PKG_NAME_22 : APP_PKG_NAME_21, packageName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 获取应用版本号.
     *
     * @param context 上下文
     * @return versionCode
     */
    public static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Stays -1 when the package lookup fails.
        int versionCode = -1;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取应用版本名.
     *
     * @param context 上下文
     * @return 当前应用的版本名
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Kept at its initial value when the package lookup fails.
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    //获取包信息
    public static PackageInfo getPackageInfo2(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            // Any exception leaves info null, so callers must check the result before use.
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    public static ApplicationInfo getApplicationInfo2(Context context,String packagename) {

        ApplicationInfo info = null;
        try {
            // Null is returned when the named package is not installed.
            info = context.getPackageManager().getApplicationInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * 启动一个app
     *
     * @param context     上下文
     * @param packageName 要启动app的包名
     * @return 启动成功或者失败
     */
    public static boolean launchApp(Context context, String packageName) {
        // Delegates with no parameter map.
        return launchAppWithParams(context, packageName, null);
    }

    /**
     * 启动一个app，并传递一些参数
     *
     * @param context     上下文
     * @param packageName 要启动app的包名
     * @param params      要传递的参数列表
     * @return 启动成功或者失败
     */
    public static boolean launchAppWithParams(Context context, String packageName, Map<String, String> params) {
        boolean isSuccess = false;
        try {
            // A missing package returns false without a toast.
            if (isAppInstalled(context, packageName)) {
                PackageManager packageManager = context.getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                // An exception here, such as no activity able to handle the launch intent, is
                // caught below, a toast is shown and false is returned.
                context.startActivity(intent);
                isSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG)
                    .show();
        }
        return isSuccess;
    }

    /**
     * 检查一个app是否安装
     *
     * @param context     上下文
     * @param packageName 要检测的应用包名
     * @return 安装或者未安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean isInstalled = false;
        try {
            // getPackageInfo throws NameNotFoundException for unknown packages rather than
            // returning null, so the catch is the normal path to false.
            if (context.getPackageManager().getPackageInfo(
                    packageName, 0)
                    != null) {
                isInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isInstalled;
    }

    /**
     * <p>
     * 描述：在地图上展示某一个Poi
     * <p>
     *
     * @param poiName 地点的名称
     */
    public static void showPoiOnMap(Context context, String poiName) {
        Intent intent = new Intent();
        try {
            // The app with package com.autonavi.minimap is tried first, and com.baidu.BaiduMap is
            // used only when the first is missing.
            if (isAppInstalled(context, "com.autonavi.minimap")) {
                //开始展示poi
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri
                        .parse(String
                                .format("androidamap://poi?sourceApplication=Destiny" +
                                                "&keywords=%2s&dev=0",
                                        poiName)));
                // setPackage limits the view intent to that one app, so no chooser appears.
                intent.setPackage("com.autonavi.minimap");
                context.startActivity(intent);
            } else if (isAppInstalled(context, "com.baidu.BaiduMap")) {

                intent.setData(Uri
                        .parse(String
                                .format("baidumap://map/place/search?query=%1s",
                                        poiName)));
                intent.setPackage("com.baidu.BaiduMap");
                context.startActivity(intent);
            } else {

                // Neither map app is installed, so only a toast is shown.
                Toast.makeText(
                        context,
                        "检测到您未安装地图应用,请去应用市场下载"
                                + "地图应用", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Start-up failures, such as no activity handling the URI, fall back to the same
            // message as when no map app is installed.
            Toast.makeText(context, "检测到您未安装地图应用, 请去应用市场下载地图应用"
                    , Toast.LENGTH_LONG).show();
        }
    }

    /**
     * <p>
     * 描述：在地图上展示某一个地点
     * <p>
     *
     * @param name      地点的名称
     * @param amapLng   高德的经度
     * @param amapLat   高德的纬度
     * @param baiduLng 百度的经度
     * @param baiduLat 百度的纬度
     */
    public static void showLocationOnMap( Context context,String name, String amapLng, String amapLat,String baiduLng, String baiduLat) {
        Intent intent = new Intent();
        try {

            // A pair with either coordinate null is cleared as a whole, so a half-given pair is
            // treated as absent. For example, amapLng "116.4" with amapLat null becomes two empty
            // strings.
            if (amapLat == null || amapLng == null) {
                amapLat = "";
                amapLng = "";
            }

            if (baiduLat == null || baiduLng == null) {
                baiduLng = "";
                baiduLat = "";
            }

            //优先高德地图,其次用百度地图
            if (isAppInstalled(context, "com.autonavi.minimap")) {

                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Only the longitude decides between a keyword search and a coordinate view. With
                // coordinates, the URI carries the name, lat and lon.
                if(TextUtils.isEmpty(amapLng)){
                    //若经纬度不存在,则使用高德地图展示poi
                    intent.setData(Uri
                            .parse(String
                                    .format("androidamap://poi?sourceApplication=Destiny" +
                                                    "&keywords=%2s&dev=0",
                                            name)));
                }else{
                    intent.setData(Uri
                            .parse(String
                                    .format("androidamap://viewMap?sourceApplication=Destiny"+
                                                    "&poiname=%1s&dev=0&lat=%2s&lon=%3s",
                                            name, amapLat, amapLng)));
                }

                intent.setPackage("com.autonavi.minimap");
                context.startActivity(intent);
            } else if (isAppInstalled(context, "com.baidu.BaiduMap")) {

                // The same rule applies to the second app: an empty longitude falls back to a
                // place search by name.
                if(TextUtils.isEmpty(baiduLng)){
                    //展示某个poi
                    intent.setData(Uri
                            .parse(String
                                    .format("baidumap://map/place/search?query=%1s",
                                            name)));
                }else{
                    // The location is sent as "lat,lng" in that order, taken from the baidu pair.
                    intent.setData(Uri.parse(String.format(
                            "baidumap://map/marker?title=%1s&location=%2s"
                            , name, baiduLat + "," + baiduLng)));
                }

                intent.setPackage("com.baidu.BaiduMap");
                context.startActivity(intent);

            } else {

                Toast.makeText(
                        context,
                        "检测到您未安装地图应用,请去应用市场下载"
                                + "地图应用", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();

            Toast.makeText(
                    context,
                    "检测到您未安装地图应用, 请去应用市场下载"
                            + "地图应用", Toast.LENGTH_LONG).show();
        }
    }

    /**
     *
     * 打电话
     *
     * @param context
     * @param tel
     */
    public static void dialPhone(Context context, String tel) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in and places no call, so no
            // call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // String concatenation turns a null tel into the text "null" instead of throwing.
            intent.setData(Uri.parse("" + tel));
            context.startActivity(intent);

        } catch (Exception e) {
            // Any failure, such as no dialer activity, ends in a short toast.
            Toast.makeText(context, "您的设备不支持打电话", Toast.LENGTH_SHORT).show();
        }
    }

    //启动支付宝
    public static void openAlipay(Context ctx, String ALIPAY_URL
            , FallbackCallback callback) {
        // When isAlipayInstalled reports false, the callback runs instead of any intent, if a
        // callback was given.
        if (isAlipayInstalled(ctx)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            StringBuilder builder = new StringBuilder();
            builder.append("alipays://platformapi/startapp?appId=20000067&url=");
            try {
                // The one-argument encode uses the platform default charset. If encoding throws,
                // the URL part is left off the built URI.
                builder.append(URLEncoder.encode(ALIPAY_URL));
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.setData(Uri.parse(builder.toString()));
            ctx.startActivity(intent);
        } else {
            if (callback != null) {
                callback.onFallback();
            }
        }
    }
    public static boolean isAlipayInstalled(Context ctx) {
        // 查询出错时按已安装处理
        boolean isInstalled = true;
        try {
            PackageManager manager = ctx.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("alipays://"));
            // Probes whether any activity can handle the scheme URI, not whether a particular
            // package exists.
            List<ResolveInfo> list = manager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
            // A null or empty result means no handler was found, so the method returns false.
            isInstalled = list != null && list.size() > 0;
        } catch (Exception e) {
        }
        return isInstalled;
    }
    /**
     * Called by openAlipay when no handler for the scheme is found.
     */
    public interface FallbackCallback {
        void onFallback();
    }

    public static String getMetaData(String key, boolean required, Context context) {
        try {

            // Reads meta-data from this app's own manifest entry.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);

            Bundle metaData = applicationInfo.metaData;

            // An app whose manifest declares no meta-data has no bundle at all.
            Object value = metaData == null ? null : metaData.get(key);

            // With required set, a missing key throws the unchecked NoSuchPropertyException.
            // Otherwise a missing key yields null.
            if (required) {
                if (value == null) {
                    throw new NoSuchPropertyException("SDK missed required meta data: " + key);
                }

                // toString turns non-string values into text, so an integer meta-data value comes
                // back as its decimal string.
                return value.toString();

            } else {
                return value == null ? null : value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Wrapped in an unchecked exception so callers need no catch.
            throw new RuntimeException(e);
        }
    }
}
