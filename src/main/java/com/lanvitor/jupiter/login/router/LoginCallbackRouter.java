/*
 * Static handlers behind route callbacks for logout, token refresh, binding, phone login and
 * captcha requests. Each one builds a fresh LoginViewModel, starts a request with an observer, and
 * reports the outcome either by opening a jpt app receiver route or by passing a result map to
 * Router.getCallback with the caller's callbackId. Result keys differ by handler: result as 0 or
 * 1, success as a boolean, or token as a string that may be null. Loading indicators are shown
 * before or during each request and dismissed on result, finish, error or termination.
 */
package com.lanvitor.jupiter.login.router;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.jupiter.login.data.dto.GetCaptchaUrlByPhoneDTO;
import com.lanvitor.jupiter.login.data.dto.TokenDTO;
import com.lanvitor.jupiter.login.support.LoginObserver;
import com.lanvitor.jupiter.login.support.RequestSigner;
import com.lanvitor.jupiter.login.vm.LoginViewModel;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;
import com.lanvitor.segment.dialog.LoadingDialog2;
import com.lanvitor.segment.dialog.LoadingHelper;
import com.lanvitor.segment.toast.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class LoginCallbackRouter {

    /**
     * 注销后退出登录
     */
    public static void logoutAll(Context context) {
        //登录后如果退出，登录信息需要清理
        RouteRequest.create("mainReceiver", "clearUserInfo").execute(context);

        //callback
        RouteRequest.create("appReceiver", "cancellation").execute(context);

        //注销后需要跳到主页面首页
        RouteRequest.create("mainReceiver", "switchTab").addParam("index", 0).execute(context);
    }

    /**
     * 更新token
     */
    public static void updateToken(final Context context) {

        // Refreshes the session token: result=0 after the new token is stored, result=1 on any
        // error, both sent through the updateTokenCallback route.
        LoginViewModel loginVM = new LoginViewModel(context);
        loginVM.loginByAlipayToken(new ResultCallback(context){

            @Override public void onNext(Object o) {
                onTokenUpdated((TokenDTO) o);
            }
            public void onTokenUpdated(TokenDTO tokenDTO) {

                // getUser() is dereferenced without a check, so a session user must already exist.
                AppSessionManager.getInstance().getUser().putToken(tokenDTO.token);

                Router.open(context, "jpt://updateTokenCallback/appReceiver?result=0");
            }

            @Override public void onError(String errorMsg, @Nullable Throwable throwable) {
                Router.open(context, "jpt://updateTokenCallback/appReceiver?result=1");
            }

        });
    }

    public static void notifyLoginResult (final Context context,final int callbackId) {
        final LoadingHelper loadingHelper = new LoadingHelper((Activity)context);
        // Runs the bindAlipay flow and hands the outcome to callbackId: result 0 with the user's
        // integration value, or result 1 on error.
        final LoginViewModel loginViewModel = new LoginViewModel(context);
        loginViewModel.bindAlipay((Activity) context, new LoginObserver(context, false) {

            @Override public void onNext(Object o) {
                onLoginResult((UserDAO) o);
            }

            @Override public void onLoginSuccess() {
                loadingHelper.showLoading();
            }

            @Override public void onLoginFinished() {
                loadingHelper.dismissLoading();
            }

            public void onLoginResult(UserDAO userDAO) {
                super.onNext(userDAO);
                loadingHelper.dismissLoading();

                Map<String, Object> result = new HashMap<>();
                result.put("result",0);
                result.put("integration",userDAO.getIntegration());
                Router.getCallback(callbackId,result);
            }

            @Override public void onError(String errorMsg, @Nullable Throwable throwable) {
                loadingHelper.dismissLoading();

                Map<String, Object> result = new HashMap<>();
                result.put("result",1);
                Router.getCallback(callbackId,result);
            }
        });
    }

    /**
     * The dialog is shown before the request starts and again when onLoginSuccess fires; every
     * exit path dismisses it only if it is still showing, so the later checks tolerate it already
     * being closed.
     */
    public static void loginWithCredentials(final Context context, final int callbackId, String phone, String captcha, String token) {
        LoginViewModel loginVM = new LoginViewModel(context);

        final LoadingDialog2 loginLoadingDlg = new LoadingDialog2(context);
        loginLoadingDlg.show();

        loginVM.loginByPhone(phone, captcha, token, new LoginObserver(context) {

            @Override public void onNext(Object o) {
                onLoginResult((UserDAO) o);
            }

            public void onLoginResult(UserDAO userDAO) {
                if (loginLoadingDlg.isShowing()) {
                    loginLoadingDlg.dismiss();
                }
                // After a successful login, the IM route is told to log in and the message
                // receiver to register with updateUser, both before the caller gets success=true.
                RouteRequest
                        .create("IM", "login")
                        .execute();

                RouteRequest.create("msgReceiver", "register")
                        .addParam("updateUser", true)
                        .execute();

                Map<String, Object> result = new HashMap<>();
                result.put("success", true);
                Router.getCallback(callbackId, result);
            }

            @Override public void onLoginSuccess() {
                loginLoadingDlg.show();
            }

            @Override public void onLoginFinished() {
                if (loginLoadingDlg.isShowing()) {
                    loginLoadingDlg.dismiss();
                }
            }

            // The caller gets success=false, and the error message is also shown as a toast.
            @Override public void onError(String errorMsg, @Nullable Throwable throwable) {
                if (loginLoadingDlg.isShowing()) {
                    loginLoadingDlg.dismiss();
                }
                Map<String, Object> result = new HashMap<>();
                result.put("success", false);
                Router.getCallback(callbackId, result);
                ToastHelper.show(errorMsg);
            }
        });
    }

    /**
     * The request carries a timestamp from RequestSigner and a signature over the phone number; a
     * new signer is created for each call.
     */
    public static void requestCaptcha(final Context context, final int callbackId, final String phoneNum) {
        LoginViewModel loginVM = new LoginViewModel(context);
        RequestSigner requestSigner = new RequestSigner();

        final LoadingDialog2 captchaLoadingDlg = new LoadingDialog2(context);
        // Closed in onTerminate rather than in onNext or onError.
        captchaLoadingDlg.show();

        loginVM.getCaptchaUrl(requestSigner.generateTimestamp(), requestSigner.sign(phoneNum), phoneNum,
                new ResultCallback(context) {

                    @Override public void onNext(Object o) {
                        onCaptchaResult((GetCaptchaUrlByPhoneDTO) o);
                    }

                    public void onCaptchaResult(GetCaptchaUrlByPhoneDTO dto) {
                        if (dto != null) {
                            // With a url, the token is not known yet: it comes from the code entry
                            // of the web page's result map and is forwarded under the key token.
                            if (!TextUtils.isEmpty(dto.url)) {
                                AppRouter.getInstance().openWebViewWithCallback(context, dto.url, new RouteCallback() {
                                    @Override public void onResult(Map<String, Object> resultInfo) {
                                        String token = (String) resultInfo.get("code");
                                        Map<String, Object> result = new HashMap<>();
                                        result.put("token", token);
                                        Router.getCallback(callbackId, result);
                                    }
                                });
                            }
                            // A direct token is forwarded at once. The two checks are independent,
                            // so a response with both a url and a token runs both paths.
                            if (!TextUtils.isEmpty(dto.token)) {
                                Map<String, Object> result = new HashMap<>();
                                result.put("token", dto.token);
                                Router.getCallback(callbackId, result);
                            }
                        }
                    }

                    // Failure is reported as a null token, which the caller has to handle.
                    @Override public void onError(String errorMsg, @Nullable Throwable throwable) {
                        Map<String, Object> result = new HashMap<>();
                        result.put("token", null);
                        Router.getCallback(callbackId, result);
                        ToastHelper.show(errorMsg);
                    }

                    @Override public void onTerminate() {
                        if (captchaLoadingDlg.isShowing()) {
                            captchaLoadingDlg.dismiss();
                        }
                    }
                });
    }
}
