/*
 * Settings screen. Each row opens a web page, the login flow or the update check through
 * MineRouter. The logout button runs a two-step logout: it waits for the router's logout stream,
 * and whether that succeeds or fails, it clears local state through MineViewModel, resets the main
 * screen and finishes. The logout subscription is kept in a field, so taps while one is running
 * are ignored, and it is disposed with the activity.
 */
package com.lanvitor.jupiter.mine.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.sdk.sdkbase.SdkSupportActivity;
import com.lanvitor.jupiter.mine.MineRouter;
import com.lanvitor.jupiter.mine.R;
import com.lanvitor.jupiter.mine.constant.WebUrls;
import com.lanvitor.jupiter.mine.repository.MineViewModel;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;
import com.lanvitor.segment.toast.ToastHelper;
import com.lanvitor.segment.titlebar.TitleBar;


import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * 设置：账号与安全、用户协议、隐私政策、关于我们、检查更新、退出登录
 */
public class SettingActivity extends SdkSupportActivity implements View.OnClickListener {

    private MineViewModel viewModel;
    /**
     * Non-null and not yet disposed only while a logout stream is running; logout() uses this as
     * its guard.
     */
    private Disposable logoutDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_setting);
        viewModel = new MineViewModel();

        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.mine_title_setting);
        titleBar.setDefaultBackIcon();
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.rl_account_safety).setOnClickListener(this);
        findViewById(R.id.rl_agreement).setOnClickListener(this);
        findViewById(R.id.rl_privacy).setOnClickListener(this);
        findViewById(R.id.rl_about_us).setOnClickListener(this);
        findViewById(R.id.rl_check_update).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 未登录时没有账号可退出
        boolean logined = AppSessionManager.getInstance().getUser().isLogined();
        // Checked in onResume, not onCreate, so coming back from a login page shows the button at
        // once.
        findViewById(R.id.btn_logout).setVisibility(logined ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_account_safety) {
            UserDAO user = AppSessionManager.getInstance().getUser();
            if (!user.isLogined()) {
                MineRouter.getInstance().loginDispatch(this, null);
            } else {
                // accountAndSafetyUrl is a format string, and the logged-in phone number fills its
                // placeholder. Logged-out users are sent to login instead and never reach this
                // line.
                MineRouter.getInstance().openWebView(this, String.format(WebUrls.accountAndSafetyUrl, user.getLoginPhone()));
            }
        } else if (id == R.id.rl_agreement) {
            MineRouter.getInstance().openWebView(this, WebUrls.agreementUrl);
        } else if (id == R.id.rl_privacy) {
            MineRouter.getInstance().openWebView(this, WebUrls.privacyUrl);
        } else if (id == R.id.rl_about_us) {
            MineRouter.getInstance().openWebView(this, WebUrls.aboutUsUrl);
        } else if (id == R.id.rl_check_update) {
            MineRouter.getInstance().checkUpdate();
        } else if (id == R.id.btn_logout) {
            logout();
        }
    }

    /**
     * 通知服务端登出（登录模块清除会话），再清除本地缓存，回到首页
     */
    private void logout() {
        // A tap while the stream is still active returns here, so two logouts never overlap. Once
        // the stream has ended, the subscription reads as disposed and a new tap may start again.
        if (logoutDisposable != null && !logoutDisposable.isDisposed()) {
            return;
        }
        Observable<Object> logoutObservable;
        try {
            // A synchronous exception while building the stream is turned into an error stream. It
            // still reaches the error toast and the clearing step below.
            logoutObservable = MineRouter.getInstance().observeLogout(this);
        } catch (Exception e) {
            logoutObservable = Observable.error(e);
        }
        logoutDisposable = logoutObservable
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        clearAndLeave();
                    }
                })
                .subscribe(new Consumer<Object>() {
                    // Emitted values are ignored; only the end of the stream matters.
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error is only shown; the doFinally step above still clears and
                        // leaves.
                        ToastHelper.show(throwable.getMessage());
                    }
                });
    }

    private void clearAndLeave() {
        // Runs the local logout through the view model. Only when it succeeds is the main screen
        // reset and this activity closed.
        viewModel.logout(this, new ResultCallback<Object>(this) {
            @Override
            public void onNext(Object model) {
                MineRouter.getInstance().resetMainState(SettingActivity.this);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The logout subscription is released before the view model is unbound.
        RxStreamHelper.disposeQuietly(logoutDisposable);
        viewModel.unbind();
        super.onDestroy();
    }
}
