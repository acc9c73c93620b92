/*
 * View-model calls made at app startup: a one-time activation report sent through the router, and
 * a fetch of the login settings. The fetch saves the forced-login flag to SpfApp preferences. Both
 * results are kept in SpfApp so other code can read them later.
 */
package com.lanvitor.jupiter.api2;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxViewModel;
import com.lanvitor.jupiter.api.ApiClient;
import com.lanvitor.jupiter.data.spf.SpfApp;
import com.lanvitor.jupiter.data.to.LoginSettingTO;
import com.lanvitor.jupiter.login.data.dto.LoginSettingDTO;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * App Startup, activation report/login settings.
 */

public class AppStartupApi extends RxViewModel {

    // Report activation for once.
    public void reportActivationOnce() {
        // The reported flag is set only inside the route callback, so until a result arrives, each
        // call sends the report again.
        if (!SpfApp.getInstance().isAppActiveInfoReported()) {
            RouteRequest.create("appActivationReceiver", "reportAppActive").execute(new RouteCallback() {
                @Override
                public void onResult(Map<String, Object> result) {
                    SpfApp.getInstance().setAppActiveInfoReported();
                }
            });
        }
    }

    /**
     * The device udid is both the request argument and the input for the LoginSettingTO handed to
     * unwrapVerified.
     */
    public Disposable fetchLoginSettings() {
        String udid = AppSessionManager.getInstance().getUdid();
        return rxAdd(ApiClient.getInstance().getUserApi()
                .getForcedLogin(udid)
                .compose(RxStreamHelper.ioToMain())
                .compose(RxStreamHelper.unwrapVerified(new LoginSettingTO(udid)))
                .map(new Function<LoginSettingDTO, LoginSettingDTO>() {
                    @Override
                    public LoginSettingDTO apply(LoginSettingDTO dto) throws Exception {
                        // The flag is stored inside map, before the subscriber runs. The success
                        // consumer is empty, so saving this flag is the only effect of a
                        // successful fetch.
                        SpfApp.getInstance().setIsForceLogin(dto.is_forced_login);
                        return dto;
                    }
                })
                .subscribe(new Consumer<LoginSettingDTO>() {
                    @Override
                    public void accept(LoginSettingDTO dto) throws Exception {}
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only printed, and the stored forced-login flag keeps its
                        // previous value.
                        throwable.printStackTrace();
                    }
                }));
    }
}
