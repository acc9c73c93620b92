/*
 * Keeps the SharedPreferences record of each bundle module's branch, version and hosts, plus a
 * singleton carrying one module's update parameters. Static helpers write, read and clear that
 * record and decide whether an asset bundle needs copying. Callers set the component, download
 * address, branch, version and hosts through chained setters and then call checkForUpdates. That
 * method compares the stored version and either starts a FetchUpdateTask or reports the module as
 * finished through the optional Interface.
 */
package com.lanvitor.android.sdk.naughty.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanvitor.android.sdk.naughty.util.RNUtils;

/**
 * Title: UpdaterContext
 * <p>
 * Description: 用来携带外部传过的一些参数，与此同时包含一些板块都需要使用的常量
 */
public class UpdaterContext {
    public static final String RN_SHARED_PREFERENCES = "RN_SP"; //shared preferences使用的文件名

    /**
     * Joins and splits stored values; storing branch dev, version 1.2.0 and hosts h gives
     * dev&&1.2.0&&h, and the version is always read back as the second part.
     */
    public static final String RN_VERSION_BRANCH_SPLIT = "&&";

    public static final String RN_STORED_JS_FOLDER = "N3JSBundle";

    public static final String RN_STORED_JS_FILENAME = "index.android.jsbundle";

    public static final String RN_STORED_JS_SMALL_FILENAME = "index.android.smallest.jsbundle";

    public static final String RN_STORED_JS_COMMON_FILENAME = "index.android.common.jsbundle";
    /**
     * Optional listener; every callback below is skipped while it is null.
     */
    private Interface anInterface;
    private Context mContext;
    /**
     * Fields for the module currently being checked; they persist between calls on the singleton,
     * so each check should set all of them first.
     */
    private String mComponentName;
    private String mBundleDownloadURL;
    private String mBundleBranch;
    private String mBundleVersion;
    private String mBundleHosts;

    private static volatile UpdaterContext instance;

    private UpdaterContext() {

    }

    /**
     * Singleton
     */
    public static UpdaterContext getInstance(Context context) {
        // Only the first caller's Context is kept; later calls ignore their argument.
        if (null == instance) {
            instance = new UpdaterContext();
            instance.mContext = context;
        }
        return instance;
    }

    /**
     * 存储每个模块的版本号
     *
     * @param component bundle模块名称
     * @param version   bundle模块版本
     */
    public static void storeBranchVersion(Context context, String component, String branch, String version, String hosts) {
        SharedPreferences.Editor editor = context.getSharedPreferences(RN_SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
        // A null hosts value is written as the text null by string concatenation.
        editor.putString(component, branch + RN_VERSION_BRANCH_SPLIT + version + RN_VERSION_BRANCH_SPLIT + hosts);
        editor.apply();
    }

    /**
     * 获取bundle模块的分支和版本
     */
    public static String getBranchVersion(Context context, String component) {
        SharedPreferences preferences = context.getSharedPreferences(RN_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // Returns an empty string for a component never stored.
        return preferences.getString(component, "");
    }

    /**
     * 判断本地版本是否需要拷贝
     */
    public static boolean hasNeedCopy(Context context, String component, String version) {
        //获取本地存储的RN模块版本
        SharedPreferences preferences = context.getSharedPreferences(RN_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        String storedBranchVersion = preferences.getString(component, "");
        //判断版本
        if (!TextUtils.isEmpty(storedBranchVersion)) {
            String[] split = storedBranchVersion.split(RN_VERSION_BRANCH_SPLIT);
            if (split.length >= 2) {
                String storedVersion = split[1];
                // Copying is skipped only when a stored version exists and versionCompare against
                // the asset version does not return -1; no record, or a record without a version
                // part, always means copy.
                if (RNUtils.versionCompare(storedVersion, version) != -1) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 清空本地静态文件配置
     */
    public static void clearStore(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(RN_SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
        // Removes the record of every module, so hasNeedCopy returns true for all of them
        // afterwards.
        editor.clear();
        editor.apply();
    }

    /**
     * 清空本地指定模块的配置信息
     */
    public static void clearStore(Context context, String component) {
        SharedPreferences.Editor editor = context.getSharedPreferences(RN_SHARED_PREFERENCES, Context.MODE_PRIVATE).edit();
        // Removes a single module's record; hasNeedCopy then returns true for it.
        editor.remove(component);
        editor.apply();
    }

    public UpdaterContext setInterface(Interface anInterface) {
        this.anInterface = anInterface;
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 设置模块名
     *
     * @param component javascript模块名
     */
    public UpdaterContext setComponentName(String component) {
        this.mComponentName = component;
        return this;
    }

    /**
     * bundle的地址
     *
     * @param downloadURL http下载地址
     */
    public UpdaterContext setBundleDownloadURL(String downloadURL) {
        this.mBundleDownloadURL = downloadURL;
        return this;
    }

    /**
     * 设置bundle的分支信息
     *
     * @param bundleBranch bunlde模块分支
     */
    public UpdaterContext setBundleBranch(String bundleBranch) {
        this.mBundleBranch = bundleBranch;
        return this;
    }

    /**
     * 设置bundle的版本信息
     *
     * @param bundleVersion bundle模块版本
     */
    public UpdaterContext setBundleVersion(String bundleVersion) {
        this.mBundleVersion = bundleVersion;
        return this;
    }

    /**
     * 设置bunlde的域名信息
     */
    public UpdaterContext setBundleHosts(String bundleHosts) {
        mBundleHosts = bundleHosts;
        return this;
    }

    public void checkForUpdates() {
        //判断模块名是否存在
        String component = mComponentName;
        // An empty component name logs and returns without calling any listener.
        if (!TextUtils.isEmpty(component)) {
            RNUtils.log("开始检测Bundle更新...");
            //如果本地已是最新版，则直接调用finish
            if (getShouldDownload()) {
                // The task receives the current field values at construction, so the singleton may
                // be reconfigured for the next module right away; execute has to be called from
                // the main thread, as AsyncTask requires.
                FetchUpdateTask fetchUpdateTask = new FetchUpdateTask(
                        anInterface, mContext, mComponentName, mBundleDownloadURL, mBundleBranch, mBundleVersion, mBundleHosts);

                fetchUpdateTask.execute();
            } else {
                RNUtils.log("本地已是最新版");
                // An up-to-date module is reported through updateFinished straight away, without
                // any start callback.
                updateFinished(mComponentName);
            }
        } else {
            RNUtils.log("模块名字为空，中断操作");
        }
    }

    /**
     * 取得模块存储的版本号
     */
    public String getBundleVersion(String component) {
        SharedPreferences prefs = mContext.getSharedPreferences(RN_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getString(component, "");
    }

    /**
     * 判断是否需要下载bundle
     *
     * @return true or false
     */
    private boolean getShouldDownload() {
        String component = mComponentName;
        String bundleVersion = this.getBundleVersion(component);
        // Example: stored master&&1.0.0&&h gives 1.0.0; a stored string without && is used whole
        // as the version.
        String[] split = bundleVersion.split(RN_VERSION_BRANCH_SPLIT);
        if (split.length >= 2) {
            bundleVersion = split[1];
        }

        RNUtils.log("bundle版本:" + bundleVersion);

        // Any difference from mBundleVersion triggers a download, whether the stored version is
        // older or newer, since the strings are compared for equality only.
        return TextUtils.isEmpty(bundleVersion)
                || !TextUtils.equals(bundleVersion, mBundleVersion);
    }


    /**
     * 任务开始
     */
    public void updateStart() {
        if (anInterface != null) {
            anInterface.updateStart();
        }
    }

    /**
     * 任务结束
     */
    public void updateFinished(String component) {
        if (anInterface != null) {
            anInterface.updateFinished(component);
        }
    }

    /**
     * 任务异常
     */
    public void updateError() {
        if (anInterface != null) {
            anInterface.updateError();
        }
    }

    /**
     * Listener for update progress; its methods run on whichever thread calls the matching
     * UpdaterContext method.
     */
    public interface Interface {

        /**
         * 任务开始
         */
        void updateStart();

        /**
         * 任务结束
         */
        void updateFinished(String component);

        /**
         * 任务异常
         */
        void updateError();
    }
}
