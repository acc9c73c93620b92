/*
 * Sends device and user-action reports through one lazily created DeviceInfoApi shared by every
 * static method. Each entry point resolves a context, falling back to the host application,
 * gathers identifiers from DeviceIdentifiers and hands them to the reporter. The startup report
 * answers a router callback when its request completes. Synchronous failures in the startup and
 * login reports are printed and sent to Bugtags.
 */
package com.lanvitor.jupiter.bridge;

import android.app.Application;
import android.content.Context;

import com.bugtags.library.Bugtags;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.jupiter.api2.DeviceInfoApi;
import com.lanvitor.jupiter.data.spf.SpfApp;
import com.lanvitor.jupiter.helper.IidTask;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;
import com.lanvitor.jupiter.sdk.helper.DeviceIdentifiers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsReporter {

    /**
     * Created on first use by getReporter and then reused for every report.
     */
    private static DeviceInfoApi reporter;

    private static DeviceInfoApi getReporter() {
        if (reporter == null) {
            reporter = new DeviceInfoApi();
        }
        return reporter;
    }

    public static void reportDeepActive(Context context) {
        if (context == null) {
            context = Sdk.getHostInfo().getApplication();
        }
        // The reported flag is set only in onNext, so a request that fails leaves it unset and a
        // later call submits again.
        if (!SpfApp.getInstance().isSpfAppDeepActiveReported()) {
            getReporter().submitDeviceInfo(
                    context,
                    new ResultCallback(context) {
                        @Override
                        public void onNext(Object o) {
                            SpfApp.getInstance().setSpfAppDeepActiveReported();
                        }
                    }
            );
        }
    }

    public static void reportStartupResult(final int callbackId) {
        Application mContext = Sdk.getHostInfo().getApplication();
        try {
            getReporter().submitRequest(DeviceIdentifiers.getHardwareId(), DeviceIdentifiers.getDeviceId(mContext), DeviceIdentifiers.getClientId(mContext), "0", new ResultCallback(null, false) {
                @Override
                public void onNext(Object o) {

                }

                // onNext does nothing, so the router reply comes only from onComplete.
                @Override
                public void onComplete() {
                    // The callback reports success=true when the request completes.
                    Map<String, Object> callBackParam = new HashMap<>();
                    callBackParam.put("success", true);
                    Router.getCallback(callbackId, callBackParam);
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or submitting the request end up here, and no
            // router callback is made in that case.
            e.printStackTrace();
            Bugtags.sendException(e);
        }
    }

    public static void reportLoginCollect(Context context) {
        try {
            if (context == null) {
                context = Sdk.getHostInfo().getApplication();
            }
            getReporter().reportInfo(DeviceIdentifiers.getHardwareId(), DeviceIdentifiers.getDeviceId(context), DeviceIdentifiers.getClientId(context), "0");
        } catch (Exception e) {
            e.printStackTrace();
            Bugtags.sendException(e);
        }
    }

    /**
     * 埋点上报，仅在用户已登录时执行
     */
    public static void reportUserAction(final Context context, final String action) {
        // The user is read once here, so the phone number sent later is the one current at call
        // time.
        final UserDAO user = AppSessionManager.getInstance().getUser();
        if (user.isLogined()) {
            // IidTask produces the iid asynchronously; onPostExecute casts its result to String
            // and only then sends the report.
            new IidTask() {
                @Override
                protected void onPostExecute(Object o) {
                    reportWithToken((String) o);
                }

                protected void reportWithToken(final String iid) {
                    final Application mContext = Sdk.getHostInfo().getApplication();
                    // A new formatter is built per call; the timestamp uses the device's default
                    // time zone in the pattern year-month-day hour:minute:second.
                    final String time = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
                    getReporter().reportAction(DeviceIdentifiers.getDeviceId(mContext), iid, "android", user.getUsablePhone(), action, time);
                }
            }.execute();
        }
    }
}
