/*
 * Runs the steps that follow a successful login. It sends attribution and device-info reports,
 * tracks the success event, fires the login and message-receiver routes, then starts IM login. On
 * a first login it also opens the login-clue web page without a nav bar and waits for that page's
 * route result; otherwise it waits for the IM login result. Either way the finish posts
 * LoginSuccessEvent on EventBus and then calls the optional callback.
 */
package com.lanvitor.jupiter.login.support;

import android.content.Context;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.jupiter.login.config.LoginUrls;
import com.lanvitor.jupiter.login.data.event.LoginSuccessEvent;
import com.lanvitor.jupiter.login.router.AppRouter;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class LoginFlow {

    /**
     * Registered users get the ad-transfer report plus device info labelled "注册"; all others get
     * only device info labelled "登陆".
     */
    public static void login(Context context, UserDAO userDAO, LoginSuccessCallback callback) {
        if (userDAO.isRegistered()) {
            reportAdTransfer(context);
            reportDeviceInfo(context, "注册");
        } else {
            reportDeviceInfo(context, "登陆");
        }
        trackLoginSuccess(context);
        RouteRequest.create("loginAction", "login").execute();
        RouteRequest.create("msgReceiver", "register").addParam("updateUser", true).execute();

        // In this branch IM login runs without a callback, so completion depends on the web page's
        // route returning, not on IM login.
        if (userDAO.isFirstLogin()) {
            //IM 登录
            RouteRequest.create("IM", "login").execute(context);
            //走登陆后线索流程
            RouteRequest.create("webv", "open")
                    .addParam("showNavBar", false)
                    .addParam("url", LoginUrls.loginClueUrl)
                    .execute(context, new RouteCallback() {

                        @Override
                        public void onResult(Map<String, Object> routeResults) {
                            //登陆成功
                            EventBus.getDefault().post(new LoginSuccessEvent());
                            // callback is optional; when it is null the event is still posted.
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
        } else {
            //IM 登录
            RouteRequest.create("IM", "login").execute(context, new RouteCallback() {
                @Override
                public void onResult(Map<String, Object> routeResults) {
                    //登陆成功
                    EventBus.getDefault().post(new LoginSuccessEvent());
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        }
    }


    /**
     * Sends the same spm map to both the extras tracker and trackMobEvent under JX_LOGIN_SUCCESS.
     */
    private static void trackLoginSuccess(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("spm", AppSessionManager.getInstance().getSpm().spm);
        AppRouter.getInstance().trackEventWithExtras(context, "JX_LOGIN_SUCCESS", params);
        AppRouter.getInstance().trackMobEvent("JX_LOGIN_SUCCESS", params);
    }

    /**
     * 投放归因上报
     */
    private static void reportAdTransfer(Context context) {
        RouteRequest.create("appActivationReceiver", "reportAdTransfer").execute(context);
    }

    /**
     * 已登录时保存设备信息
     * @param action 登陆或注册
     */
    private static void reportDeviceInfo(Context context, String action){
        // Device info is saved only when the session user is already logged in; otherwise nothing
        // is sent.
        if (AppSessionManager.getInstance().getUser().isLogined()) {
            RouteRequest.create("appActivationReceiver", "saveDeviceInfo")
                    .addParam("action", action)
                    .execute(context);
        }
    }

    /**
     * Called after LoginSuccessEvent has been posted, from inside the route callback.
     */
    public interface LoginSuccessCallback {
        void onSuccess();
    }

}
