/*
 * Exposes the media cache as static calls that are forwarded by name, each with a map of
 * arguments, to the scmedia_cache module through SCMediaRouterUtils. The install flag gates every
 * other call. Until an install succeeds, getProxyUrl returns the given URL unchanged, prefetchTask
 * and cancelPreDownload do nothing, and cleanCache returns false. Install must therefore run first
 * for the other methods to reach the module.
 */
package com.lanvitor.android.sdk.scmedia.api.cache;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanvitor.android.sdk.scmedia.api.util.SCMediaRouterUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频缓存功能，必须安装才能使用
 */
public class SCMediaCache {

    /**
     * Holds the result of the most recent install call, so a failed reinstall switches the cache
     * off again.
     */
    private static boolean install = false;
    private static final String moduleName = "scmedia_cache";

    /**
     * 安装用于初始化缓存
     *
     * @param context 用于读取存储空间路径
     */
    public static void install(@NonNull Context context) {
        // The public entry point always builds the default config from the context, with at most
        // three downloads running in parallel.
        install(context, new SCMediaCacheConfig.Builder(context).setMaxParallelRunningCount(3).build());
    }

    /**
     * 安装用于初始化缓存
     *
     * @param context     用于读取存储空间路径
     * @param cacheConfig 缓存配置
     */
    private static void install(@NonNull Context context, @NonNull SCMediaCacheConfig cacheConfig) {
        Map<String, Object> args = new HashMap<>();
        args.put("context", context);
        args.put("cacheDir", cacheConfig.getCacheDir());
        args.put("lruCacheSize", cacheConfig.getLruCacheSize());
        args.put("maxParallelRunningCount", cacheConfig.getMaxParallelRunningCount());
        install = SCMediaRouterUtils.callNoReturn(moduleName, "install", args);
    }

    /**
     * 安装之后，将视频URL转换为本地代理
     *
     * @param url 播放链接
     * @return 返回一个本地代理链接
     */
    public static String getProxyUrl(String url) {
        if (install) {
            Map<String, Object> args = new HashMap<>();
            args.put("url", url);
            return (String) SCMediaRouterUtils.call(moduleName, "getProxyUrl", args);
        }
        return url;
    }

    /**
     * 安装之后，预下载视频列表
     *
     * @param downloadList 需要预下载的列表
     */
    public static void prefetchTask(List<String> downloadList) {
        // Uses a percent of 100, the full amount, as the default limit.
        prefetchTask(downloadList, 100);
    }

    /**
     * 安装之后，预下载视频列表，用于限制一次下载多少百分比
     *
     * @param downloadList 需要预下载的列表
     * @param percent      限制一次下载多少百分比
     */
    public static void prefetchTask(List<String> downloadList, int percent) {
        if (install) {
            Map<String, Object> args = new HashMap<>();
            // The caller's list goes into the argument map as it is; it is not copied here.
            args.put("downloadList", downloadList);
            args.put("percent", percent);
            SCMediaRouterUtils.callNoReturn(moduleName, "prefetchTask", args);
        }
    }

    /**
     * 立马清理缓存
     *
     * @return 是否清理成功
     */
    public static boolean cleanCache() {
        if (!install) {
            return false;
        } else {
            return (Boolean) SCMediaRouterUtils.call(moduleName, "cleanCache", null);
        }
    }

    /**
     * 中断当前的预缓存请求
     */
    public static void cancelPreDownload() {
        if (install) {
            SCMediaRouterUtils.callNoReturn(moduleName, "cancelPreDownload", null);
        }
    }
}
