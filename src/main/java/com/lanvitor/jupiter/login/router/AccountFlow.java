/*
 * Static entry points for account actions: opening the policy and agreement pages through the web
 * route, signing in or binding through LoginViewModel, and logging out. Login and bind each build
 * a LoginObserver subclass that shows a LoadingHelper spinner when the view model reports success
 * and hides it on finish, error or result. loginWithAlipay then either sends the user to a
 * bind-phone route or stores the user in AppSessionManager and closes the activity, while
 * bindAlipay reports its outcome through an app receiver route. The context passed to these
 * methods is cast to Activity, so it must be one.
 */
package com.lanvitor.jupiter.login.router;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.jupiter.login.config.LoginUrls;
import com.lanvitor.jupiter.login.support.LoginObserver;
import com.lanvitor.jupiter.login.vm.LoginViewModel;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;
import com.lanvitor.segment.dialog.LoadingHelper;
import com.lanvitor.segment.toast.ToastHelper;

import io.reactivex.annotations.NonNull;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class AccountFlow {
    public static void openPrivacyPolicy(Context context) {
        RouteRequest.create("webv", "open")
            .addParam("url", LoginUrls.privacyUrl)
            .execute(context);
    }

    /**
     * A null skipMain counts as false, so the main screen opens unless skipMain is exactly true.
     */
    public static void loginWithAlipay(final Context context, final Boolean skipMain) {
        final LoadingHelper loadingHelper = new LoadingHelper((Activity) context);
        final LoginViewModel loginVM = new LoginViewModel(context);

        loginVM.loginWithAlipay((Activity) context, new LoginObserver(context) {

            @Override public void onNext(Object o) {
                onLoginResult((UserDAO) o);
            }

            @Override public void onLoginSuccess() {
                loadingHelper.showLoading();
            }

            @Override public void onLoginFinished() {
                loadingHelper.dismissLoading();
            }

            @Override public void onError(String errorMsg, @Nullable Throwable throwable) {
                super.onError(errorMsg,throwable);
                loadingHelper.dismissLoading();
                ToastHelper.show(errorMsg);
            }

            public void onLoginResult(UserDAO userDAO) {
                // Runs the base onNext first, so LoginObserver gets the user before this login is
                // completed here.
                super.onNext(userDAO);
                loadingHelper.dismissLoading();
                this.completeLogin(context,loadingHelper, userDAO,loginVM, skipMain);
            }

            /**
             * complete login
             */
            private void completeLogin(final Context activity, LoadingHelper loadingHelper,
                                       UserDAO userDAO, LoginViewModel loginViewModel,
                                       final Boolean skipMain) {

                loadingHelper.dismissLoading();
                // A user without a bound login phone is not stored in the session on this branch;
                // the alipayLogin route is opened with fromAlipayBindPhone and the auth code held
                // by this same loginVM instance.
                if (!userDAO.isHadBindLoginPhone()) {
                    AppRouter.getInstance().trackEvent(activity, "TANGECHEAPP_ZHIFUBAOTEL");
                    RouteRequest.create("alipayLogin", "open")
                            .addParam("fromAlipayBindPhone", true)
                            .addParam("authCode", loginViewModel.getAuthCode()).execute(activity, new RouteCallback() {
                        @Override
                        public void onResult(Map<String, Object> resultInfo) {
                            Boolean success = (Boolean) resultInfo.get("success");
                            // Only an explicit true in the result map starts the main screen and
                            // closes this activity; a missing or false value leaves it open.
                            if (success != null && success) {
                                AppRouter.getInstance().startMainActivity(activity);
                                ((Activity) activity).finish();
                            }
                        }
                    });
                } else {
                    // setUser is called only on this branch; the bind-phone branch never stores
                    // the user here.
                    AppSessionManager.getInstance().setUser(userDAO);
                    if (skipMain == null || !skipMain) {
                        AppRouter.getInstance().startMainActivity(activity);
                    }
                    ((Activity) activity).finish();
                }
            }
        });
    }

    public static void openUserAgreement(Context context) {
        RouteRequest.create("webv", "open")
            .addParam("url", LoginUrls.agreementUrl)
            .execute(context);
    }

    /**
     * The unregister route runs during this call and must return an Observable; the sign request
     * and the logoutCallback route wait until the caller subscribes. doFinally opens
     * logoutCallback whether the chain completes, fails or is disposed. Any exception while
     * building the chain, including a failed cast, yields Observable.empty() instead.
     */
    public static Observable logoutAndUnregister(final Context context) {
        Observable observable;

        try {
            observable = ((Observable) Router.parseRoute("dst://unregister/msgReceiver")
                .execute(context))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function() {
                    @Override public ObservableSource apply(@NonNull Object o) throws Exception {
                        return createLogoutObservable(context);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override public void run() throws Exception {
                        Router.open(context, "jpt://logoutCallback/appReceiver");
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
            observable = Observable.empty();
        }

        return observable;
    }

    private static Observable<Object> createLogoutObservable(Context context) {
        LoginViewModel loginViewModel = new LoginViewModel(context);
        return loginViewModel.requestSign();
    }


    /**
     * 绑定支付宝
     */
    public static void bindAlipay(final Context context) {
        // Same observer pattern as loginWithAlipay, but LoginObserver gets false as its second
        // argument and the outcome goes to the bindAlipayCallback route instead of the session:
        // result=0 with the user's integration value, or result=1 on error.
        final LoadingHelper loadingHelper = new LoadingHelper((Activity) context);
        final LoginViewModel loginVM = new LoginViewModel(context);

        loginVM.bindAlipay((Activity) context, new LoginObserver(context, false) {

            @Override public void onNext(Object o) {
                onBindResult((UserDAO) o);
            }

            @Override public void onLoginSuccess() {
                loadingHelper.showLoading();
            }

            @Override public void onLoginFinished() {
                loadingHelper.dismissLoading();
            }

            public void onBindResult(UserDAO userDAO) {
                super.onNext(userDAO);
                loadingHelper.dismissLoading();
                Router.open(context, "jpt://bindAlipayCallback/appReceiver?result=0&integration=" + userDAO.getIntegration());
            }

            // Does not call super.onError and shows no toast; any error is reported only as
            // result=1.
            @Override public void onError(String errorMsg, @Nullable Throwable throwable) {
                loadingHelper.dismissLoading();
                Router.open(context, "jpt://bindAlipayCallback/appReceiver?result=1");
            }
        });
    }
}
