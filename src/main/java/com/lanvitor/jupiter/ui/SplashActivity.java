/*
 * Starts the launch: it fires the start-up requests, registers on EventBus, and then runs the
 * splash, after the privacy prompt when one is still needed. The sticky SplashEvent with finish
 * set starts the main screen and closes this screen. It opens the splash's link if there is one.
 * Otherwise, with forced login and no signed-in user, it opens the login dispatch. Registration
 * happens before the splash starts, and the event is sticky, so a finish posted early is still
 * delivered.
 */
package com.lanvitor.jupiter.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.jupiter.api2.AppStartupApi;
import com.lanvitor.jupiter.api2.ConsumerAttentionApi;
import com.lanvitor.jupiter.api2.ProtocolApi;
import com.lanvitor.jupiter.data.dto.ConsumerAttentionDTO;
import com.lanvitor.jupiter.data.dto.ProtocolItemDTO;
import com.lanvitor.jupiter.data.event.SplashEvent;
import com.lanvitor.jupiter.data.spf.SpfApp;
import com.lanvitor.jupiter.helper.PrivacyHelper;
import com.lanvitor.jupiter.helper.SplashHelper;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * The launcher: makes the start-up calls, and when the splash step ends (SplashEvent) opens the
 * main screen and the link the splash carried, or the launching link.
 */
public class SplashActivity extends AppCompatActivity {

    private static final String TAG = "SplashActivity";

    private final AppStartupApi startupApi = new AppStartupApi();
    private final ProtocolApi protocolApi = new ProtocolApi();
    private final ConsumerAttentionApi attentionApi = new ConsumerAttentionApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A failure to report activation is logged and doesn't stop the launch.
            startupApi.reportActivationOnce();
        } catch (RuntimeException e) {
            Log.w(TAG, "activation not reported", e);
        }
        startupApi.fetchLoginSettings();
        protocolApi.fetchProtocols(new ResultCallback<List<ProtocolItemDTO>>(null, false) {
            @Override
            public void onNext(List<ProtocolItemDTO> protocols) {
            }
        });
        if (AppSessionManager.getInstance().getUser().isLogined()) {
            attentionApi.fetchConsumerAttention(new ResultCallback<ConsumerAttentionDTO>(null, false) {
                @Override
                public void onNext(ConsumerAttentionDTO attention) {
                }
            });
        }
        EventBus.getDefault().register(this);
        if (SpfApp.getInstance().needShowPrivacyWindow()) {
            // The splash starts only once the privacy prompt calls back.
            PrivacyHelper.ask(this, () -> SplashHelper.start(this));
        } else {
            SplashHelper.start(this);
        }
    }

    @Subscribe(sticky = true)
    public void onSplashEvent(SplashEvent event) {
        // Events without finish set are ignored and stay sticky.
        if (!event.finish) {
            return;
        }
        // The sticky event is removed so that a later registration doesn't act on it again.
        EventBus.getDefault().removeStickyEvent(event);
        // The main screen is started before any link, so the linked page opens over it.
        MainActivity.Launcher.start(this);
        if (!TextUtils.isEmpty(event.jumpLink)) {
            Router.open(this, event.jumpLink);
        } else if (SpfApp.getInstance().isForceLogin() && !AppSessionManager.getInstance().getUser().isLogined()) {
            Router.open(this, "jpt://open/loginDispatch");
        }
        // Finishing after both starts means back from them lands on the main screen, not on the
        // splash.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The start-up calls are left to finish: they only store what they fetch.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
