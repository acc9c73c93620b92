/*
 * Static entry point of the upgrade SDK. init stores the config and builds one OkHttpClient with
 * timeouts and network logging. It then hands PromeCore a factory that makes a DfcUpgradePolicy on
 * that client for every check. Every other call forwards to the single PromeCore, so init must run
 * before any check, download or getContext.
 */
package com.lanvitor.android.sdk.prome;

import android.app.Application;
import android.content.Context;

import com.lanvitor.android.sdk.prome.check.CheckListener;
import com.lanvitor.android.sdk.prome.check.CheckPolicy;
import com.lanvitor.android.sdk.prome.check.CheckPolicyFactory;
import com.lanvitor.android.sdk.prome.impl.DfcUpgradePolicy;
import com.lanvitor.android.sdk.prome.prompt.PromptHandler;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The upgrade SDK: checks the upgrade server, prompts through the PromptHandler, downloads the APK
 * (resuming, MD5 checked) and installs it. {@link #init} first.
 */
public class Prome {

    /**
     * Public and replaced by init; the rest of the SDK reads settings from here, and a default
     * empty config stands in until init runs.
     */
    public static PromeConfig config = new PromeConfig();

    private static final PromeCore core = new PromeCore();

    private Prome() {
    }

    public static void init(Application application, PromeConfig promeConfig, PromptHandler promptHandler) {
        config = promeConfig;
        // A single client, with 15 s to connect and 30 s per read, is shared by every policy the
        // factory makes and is also given to the core.
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new NetworkLogInterceptor())
                .build();
        core.init(application, new CheckPolicyFactory() {
            @Override
            public CheckPolicy create() {
                return new DfcUpgradePolicy(client);
            }

            @Override
            public CheckPolicy create(String key) {
                return new DfcUpgradePolicy(client);
            }
        }, promptHandler, client);
    }

    public static Context getContext() {
        return core.getContext();
    }

    /**
     * A check of its own (not asked by the user): only an upgrade is prompted.
     */
    public static void checkUpgrade() {
        core.checkUpgrade(false);
    }

    public static void checkUpgrade(CheckListener checkListener) {
        core.checkUpgrade(checkListener);
    }

    /**
     * @param hasNotUpgradeDialog true when the download must stop as the device leaves Wi-Fi
     */
    public static void startDownload(String url, boolean hasNotUpgradeDialog) {
        core.startDownload(url, hasNotUpgradeDialog);
    }

    public static void cancelNotification() {
        core.cancelNotification();
    }
}
