/*
 * Connects the splash SDK to the app in two steps: setup, called once from the application, gives
 * the SDK its host, app name and a finish hook, and start, called from the launcher, queries data
 * and then starts the splash screen. When the splash ends, the hook posts a sticky SplashEvent to
 * the default EventBus, where a screen subscribing later can still read it.
 */
package com.lanvitor.jupiter.helper;

import android.app.Activity;
import android.app.Application;

import com.lanvitor.android.sdk.config.SCConfig;
import com.lanvitor.android.sdk.splash.SplashConfig;
import com.lanvitor.android.sdk.splash.SplashSDK;
import com.lanvitor.android.sdk.splash.interfaces.SplashHostInterface;
import com.lanvitor.android.sdk.splash.interfaces.SplashManager;
import com.lanvitor.android.sdk.splash.ui.SplashScreenActivity;
import com.lanvitor.jupiter.data.event.SplashEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's use of the splash SDK: its hosts, and the end of the splash step as a SplashEvent
 * (with the splash's link when the user tapped it, else the link the app was opened with).
 */
public class SplashHelper {

    public static void setup(Application application) {
        SplashSDK.setup(application, new SplashConfig.Builder()
                .setSplashHostInterface(new SplashHostInterface() {
                    @Override
                    public String getPiebridgeHost() {
                        // Read from SCConfig's host map on each call, so SCConfig must already be
                        // set up.
                        return SCConfig.with().getHostMap().get("piebridge");
                    }

                    @Override
                    public String getAppName() {
                        return SplashConfig.APP_NAME_DFC;
                    }
                })
                .setSplashManager(new SplashManager() {
                    @Override
                    public void onSplashScreenFinish(Activity activity) {
                        // The link depends on which activity finished: the splash screen's own
                        // jump extra, otherwise the data URI of that activity's intent, which may
                        // be null.
                        String link = activity instanceof SplashScreenActivity
                                ? activity.getIntent().getStringExtra(SplashSDK.INTENT_DATA_JUMP_LINK)
                                : activity.getIntent().getDataString();
                        // Sticky, so the event stays on the bus and a subscriber registering after
                        // the post still receives it.
                        EventBus.getDefault().postSticky(new SplashEvent(true, link));
                    }
                })
                .build());
    }

    /**
     * In the launcher: fetches the splash data (waiting at most the SDK's wait time), then shows
     * the splash it has, or ends the splash step.
     */
    public static void start(final Activity activity) {
        SplashSDK.querySplashData(new SplashSDK.SplashDataReadyCallBack() {
            @Override
            public void readySuccess() {
                // Success and failure both call the same start, so the launcher moves on either
                // way.
                SplashSDK.startSplashScreen(activity);
            }

            @Override
            public void readyFail() {
                SplashSDK.startSplashScreen(activity);
            }
        });
    }
}
