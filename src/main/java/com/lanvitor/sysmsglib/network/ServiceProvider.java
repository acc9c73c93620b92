/*
 * Lazily creates and caches three Retrofit service proxies, all built from the Retrofit instance
 * that getRetrofit supplies through RetrofitClient. Each getter uses double-checked locking on a
 * volatile field. Concurrent first calls therefore build a proxy once, and later calls return the
 * cached proxy without locking.
 */
package com.lanvitor.sysmsglib.network;

import com.lanvitor.api.RetrofitClient;

public final class ServiceProvider extends RetrofitClient {

    /**
     * volatile lets threads that read outside the lock see a proxy that was assigned inside it.
     */
    private static volatile RegInfoService regInfoService = null;
    private static volatile SysMsgService sysMsgService = null;
    private static volatile SettingsService settingsService = null;

    /**
     * 获取REST服务
     *
     * @return REST service
     */
    public static RegInfoService getBaseUrl() {
        if (regInfoService == null) {
            synchronized (RegInfoService.class) {
                if (regInfoService == null) {
                    regInfoService = getRetrofit().create(RegInfoService.class);
                }
            }
        }
        return regInfoService;
    }

    /**
     * 获取消息中心服务
     *
     * @return 消息中心服务
     */
    public static SysMsgService getSysMsgService() {
        if (sysMsgService == null) {
            synchronized (SysMsgService.class) {
                if (sysMsgService == null) {
                    sysMsgService = getRetrofit().create(SysMsgService.class);
                }
            }
        }
        return sysMsgService;
    }

    public static SettingsService getSettingsService() {
        if (settingsService == null) {
            // Locks on SysMsgService.class, the same monitor getSysMsgService uses, so the first
            // calls of these two getters wait on each other.
            synchronized (SysMsgService.class) {
                if (settingsService == null) {
                    settingsService = getRetrofit().create(SettingsService.class);
                }
            }
        }
        return settingsService;
    }
}
