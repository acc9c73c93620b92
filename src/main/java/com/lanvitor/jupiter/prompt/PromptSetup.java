/*
 * Configures and starts the upgrade SDK with the application. The server host is looked up from
 * the host map whenever the SDK asks, and the app token comes from the current session.
 * PromptManager receives the SDK's callbacks. After init, PromptManager is also registered for
 * download broadcasts and added as a network-state listener.
 */
package com.lanvitor.jupiter.prompt;

import android.app.Application;

import com.lanvitor.android.sdk.config.SCConfig;
import com.lanvitor.android.sdk.prome.Prome;
import com.lanvitor.android.sdk.prome.PromeConfig;
import com.lanvitor.android.sdk.splash.ui.SplashScreenActivity;
import com.lanvitor.jupiter.R;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.ui.SplashActivity;
import com.lanvitor.jupiter.util.NetworkStateMonitor;

/**
 * The app's use of the upgrade SDK: the upgrade server is the "upgrade" host of the app's host
 * configuration, prompts go through PromptManager (never over the splash screens), and a network
 * change resumes an interrupted download.
 */
public class PromptSetup {

    public static void setup(Application application) {
        PromeConfig config = new PromeConfig() {
            @Override
            public String getServerHost() {
                // The host is looked up each time the SDK asks, so a host map changed after setup
                // is picked up; the result is null when the map has no "upgrade" key.
                return SCConfig.with().getHostMap().get("upgrade");
            }
        };
        config.setServerType(4)
                .setAppCode(SCConfig.getConfigAppType().getKey())
                .setTokenGetter(new PromeConfig.TokenGetter() {
                    @Override
                    public String getAppToken() {
                        return AppSessionManager.getInstance().getToken();
                    }
                })
                .setCheckLayoutId(R.layout.app_prompt_checking)
                .setNoPromptActivities(SplashActivity.class, SplashScreenActivity.class);
        Prome.init(application, config, PromptManager.getInstance());
        PromptManager.getInstance().registerDownloadReceiver(application);
        NetworkStateMonitor.getInstance().addListener(PromptManager.getInstance());
    }
}
