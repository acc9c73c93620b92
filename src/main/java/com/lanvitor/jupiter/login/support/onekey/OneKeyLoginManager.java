package com.lanvitor.jupiter.login.support.onekey;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.apps.destiny.util.AppUtils;
import com.lanvitor.jupiter.baselib.utils.JptHashMap;
import com.lanvitor.jupiter.login.R;
import com.lanvitor.jupiter.login.config.LoginUrls;
import com.lanvitor.jupiter.login.router.AppRouter;
import com.lanvitor.jupiter.login.vm.LoginViewModel;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;
import com.lanvitor.segment.toast.ToastHelper;

public class OneKeyLoginManager {

    private PhoneNumberAuthHelper authHelper;
    private LoginViewModel loginViewModel;
    private Handler handler;
    private OneKeyListener listener;
    private boolean loginClicked;

    private TokenResultListener tokenListener = new TokenResultListener() {
        @Override
        public void onTokenSuccess(final String s) {
            TokenRet tokenRet = ServiceLocator.getInstance().get(Gson.class).fromJson(s, TokenRet.class);
            if (tokenRet != null) {
                if ("600000".equals(tokenRet.getCode())) {
                    //获取token成功
                    if (loginViewModel != null) {
                        loginViewModel.loginByTicket(tokenRet.getToken(), new ResultCallback<UserDAO>(null, false) {
                            @Override
                            public void onNext(@NonNull UserDAO userDAO) {
                                handleLoginSuccess(userDAO);
                            }

                            public void handleLoginSuccess(UserDAO userDAO) {
                                reportLoginSuccess();
                                if (listener != null) {
                                    listener.onLoginSuccess(userDAO);
                                }
                            }

                            @Override
                            public void onError(String s, @Nullable Throwable throwable) {
                                super.onError(s, throwable);
                                ToastHelper.show("登录失败请重试\n或切换验证码登录");
                                authHelper.hideLoginLoading();
                            }
                        });
                    }
                } else if ("600001".equals(tokenRet.getCode())) {
                    RouteRequest.create("appReceiver", "checkUpdate").execute();
                    reportLoginPage();
                    if (listener != null) {
                        listener.onNeedUpdate();
                    }
                }
            }
        }

        @Override
        public void onTokenFailed(final String s) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    authHelper.hideLoginLoading();
                    boolean showToast = true;
                    boolean parseFailed = false;
                    try {
                        Gson gson = ServiceLocator.getInstance().get(Gson.class);
                        TokenRet tokenRet = gson.fromJson(s, TokenRet.class);
                        reportLoginFail(tokenRet.getCode());
                        if (listener != null) {
                            if ("700000".equals(tokenRet.getCode()) || "700001".equals(tokenRet.getCode())) {
                                showToast = false;
                            }

                            listener.onLoginFailed("700000".equals(tokenRet.getCode()), "700001".equals(tokenRet.getCode()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        parseFailed = true;
                    } finally {
                        if (loginClicked && showToast) {
                            ToastHelper.show("登录失败请重试\n或切换验证码登录");
                        }
                    }
                    // 解析失败时在提示之后再通知
                    if (parseFailed && listener != null) {
                        listener.onLoginFailed(false, false);
                    }
                }
            });

        }
    };

    private void reportLoginFail(String code) {
        if (isUnknownCode(code)) {
            AppRouter.getInstance().trackEventWithExtras(
                    Sdk.getHostInfo().getApplication(),
                    "JX_ONE_STEP_LOGINFAIL",
                    JptHashMap.newInstance()
                            .optPut("spm", AppSessionManager.getInstance().getSpm().spm)
                            .optPut("failreason", code)
            );
        }
    }

    private void reportGetNumberFail(String code) {
        if (isUnknownCode(code)) {
            AppRouter.getInstance().trackEventWithExtras(
                    Sdk.getHostInfo().getApplication(),
                    "JX_ONE_STEP_GET_NUMBER_FAIL",
                    JptHashMap.newInstance()
                            .optPut("spm", AppSessionManager.getInstance().getSpm().spm)
                            .optPut("failreason", code)
            );
        }
    }

    private boolean isUnknownCode(String code) {
        return !TextUtils.equals(code, "600000") &&
                !TextUtils.equals(code, "600001") &&
                !TextUtils.equals(code, "700000") &&
                !TextUtils.equals(code, "700001") &&
                !TextUtils.equals(code, "700002") &&
                !TextUtils.equals(code, "700003") &&
                !TextUtils.equals(code, "700004")
                ;
    }

    private void reportLoginSkip() {
        AppRouter.getInstance().trackEventWithExtras(
                Sdk.getHostInfo().getApplication(),
                "JX_ONE_STEP_LOGIN_SKIP",
                JptHashMap.newInstance()
                        .optPut("spm", AppSessionManager.getInstance().getSpm().spm)
        );
    }

    private void reportLoginPage() {
        AppRouter.getInstance().trackEventWithExtras(
                Sdk.getHostInfo().getApplication(),
                "JX_ONE_STEP_LOGIN_PAGE",
                JptHashMap.newInstance()
                        .optPut("spm", AppSessionManager.getInstance().getSpm().spm)
        );
    }

    private void reportLoginSuccess() {
        AppRouter.getInstance().trackEventWithExtras(
                Sdk.getHostInfo().getApplication(),
                "JX_ONE_STEP_LOGIN_SUCCESS",
                JptHashMap.newInstance()
                        .optPut("spm", AppSessionManager.getInstance().getSpm().spm)
        );
    }

    private void reportLoginCode() {
        AppRouter.getInstance().trackEventWithExtras(
                Sdk.getHostInfo().getApplication(),
                "JX_ONE_STEP_LOGIN_CODE",
                JptHashMap.newInstance()
                        .optPut("spm", AppSessionManager.getInstance().getSpm().spm)
        );
    }

    private void reportLogin() {
        AppRouter.getInstance().trackEventWithExtras(
                Sdk.getHostInfo().getApplication(),
                "JX_ONE_STEP_LOGIN",
                JptHashMap.newInstance()
                        .optPut("spm", AppSessionManager.getInstance().getSpm().spm)
        );
    }

    public interface OneKeyListener {

        /**
         * preLogin 成功
         */
        void onPreLoginSuccess();

        /**
         * 一键登录成功
         *
         * @param userDAO 用户信息
         */
        void onLoginSuccess(UserDAO userDAO);

        /**
         * 登录异常
         *
         * @param onBackPressed 返回
         */
        void onLoginFailed(boolean onBackPressed, boolean switchNumber);

        /**
         * preLogin 失败
         */
        void onPreLoginFailed();

        /**
         * 需要更新
         */
        void onNeedUpdate();
    }

    private PreLoginResultListener preLoginListener = new PreLoginResultListener() {
        @Override
        public void onTokenSuccess(final String s) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onPreLoginSuccess();
                    }
                }
            });
        }

        @Override
        public void onTokenFailed(String s, final String s1) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onPreLoginFailed();
                    }
                    reportGetNumberFail(s1);
                }
            });
        }
    };

    public OneKeyLoginManager(Context context) {
        handler = new Handler(Looper.getMainLooper());
        initAuthHelper(context);
    }

    private void initAuthHelper(Context context) {
        authHelper = PhoneNumberAuthHelper.getInstance(context.getApplicationContext(), tokenListener);
        authHelper.setLoggerEnable(false);
        authHelper.setAuthSDKInfo(AppUtils.getMetaData("ali_phone_auth_key", true, context.getApplicationContext()));
        authHelper.setAuthListener(tokenListener);
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(final String s, Context context, final JSONObject jsonObject) {
                // 700002 为点击登录按钮，isChecked 为勾选框状态
                if ("700002".equals(s)) {
                    if (jsonObject != null && jsonObject.get("isChecked") instanceof Boolean && (boolean) jsonObject.get("isChecked")) {
                        loginClicked = true;
                        reportLogin();
                    }
                } else if ("700001".equals(s)) {
                    reportLoginCode();
                }
            }
        });
    }

    private int toDp(int px) {
        return px;
    }

    public PhoneNumberAuthHelper getAuthHelper() {
        return authHelper;
    }

    public void dismissLoginPage() {
        authHelper.hideLoginLoading();
        authHelper.quitLoginPage();
    }

    private void ensureViewModel(Context context) {
        if (loginViewModel == null) {
            loginViewModel = new LoginViewModel(context.getApplicationContext());
        }
    }

    /**
     * @param showBack 是否可以返回
     */
    public void requestLoginToken(final Context context, final boolean showBack, int timeout) {
        ensureViewModel(context);
        loginClicked = false;
        authHelper.clearPreInfo();
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.login_jump_btn, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                View imgBack = view.findViewById(R.id.img_back);
                                imgBack.setVisibility(showBack ? View.VISIBLE : View.GONE);
                                imgBack.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (listener != null) {
                                            listener.onLoginFailed(true, false);
                                        }
                                    }
                                });
                                View btnJump = view.findViewById(R.id.btn_jump);
                                btnJump.setVisibility(showBack ? View.INVISIBLE : View.VISIBLE);
                                btnJump.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        reportLoginSkip();
                                        if (listener != null) {
                                            listener.onLoginFailed(true, false);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }).build());
        authHelper.setAuthUIConfig(buildUiConfig(context));
        authHelper.getLoginToken(context, timeout);
    }

    public void accelerateLogin(int timeout) {
        loginClicked = false;
        authHelper.accelerateLoginPage(timeout, preLoginListener);
    }

    public boolean isEnvAvailable() {
        return authHelper.checkEnvAvailable();
    }

    public void setListener(OneKeyListener listener) {
        this.listener = listener;
    }

    private AuthUIConfig buildUiConfig(Context context) {
        return new AuthUIConfig.Builder()
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setStatusBarColor(Color.WHITE)
                .setLightColor(true)
                .setNavColor(ResourcesCompat.getColor(context.getResources(), R.color.style_white, null))
                .setWebNavColor(ResourcesCompat.getColor(context.getResources(), R.color.style_white, null))
                .setWebNavReturnImgPath("segment_ic_navigation_back")
                .setWebViewStatusBarColor(ResourcesCompat.getColor(context.getResources(), R.color.style_white, null))
                .setWebNavTextColor(Color.BLACK)
                .setLogoImgPath("login_elogin_logo")
                .setLogoHeight(toDp(64))
                .setLogoWidth(toDp(64))
                .setLogoOffsetY(toDp(120))
                .setNumberColor(ResourcesCompat.getColor(context.getResources(), R.color.login_color_1B1, null))
                .setNumberSize(20)
                .setNumFieldOffsetY(toDp(204))
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setAppPrivacyOne("《示例应用用户协议》", LoginUrls.agreementH5Url)
                .setAppPrivacyTwo("《示例应用隐私政策》", LoginUrls.privacyH5Url)
                .setPrivacyTextSize(12)
                .setCheckBoxWidth(toDp(30))
                .setCheckBoxHeight(toDp(30))
                .setPrivacyOffsetX(toDp(-8))
                .setPrivacyMargin(16)
                .setCheckedImgPath("login_button_yunauth_selected")
                .setUncheckedImgPath("login_button_yunauth_unselected")
                .setAppPrivacyColor(ResourcesCompat.getColor(context.getResources(), R.color.login_color_gray_8D, null), ResourcesCompat.getColor(context.getResources(), R.color.login_color_orange_0, null))
                .setPrivacyOffsetY(toDp(272))
                .setProtocolGravity(Gravity.CENTER_VERTICAL)
                .setProtocolLayoutGravity(Gravity.TOP)
                .setPrivacyBefore("同意")
                .setLogBtnText("一键登录")
                .setLogBtnTextColor(ResourcesCompat.getColor(context.getResources(), R.color.style_white, null))
                .setLogBtnBackgroundPath("login_bg_login_btn")
                .setLogBtnHeight(toDp(40))
                .setLogBtnLayoutGravity(Gravity.CENTER)
                .setLogBtnMarginLeftAndRight(toDp(24))
                .setLogBtnTextSize(16)
                .setLogBtnOffsetY(toDp(322))
                .setSloganHidden(true)
                .setSwitchAccText("验证码登录")
                .setSwitchAccTextColor(ResourcesCompat.getColor(context.getResources(), R.color.login_color_gray_8D, null))
                .setSwitchAccTextSize(13)
                .setSwitchOffsetY(toDp(382))
                .setNavHidden(true)
                .create();
    }

    public void release() {
        if (authHelper != null) {
            authHelper.clearPreInfo();
        }
        setListener(null);
    }

}
