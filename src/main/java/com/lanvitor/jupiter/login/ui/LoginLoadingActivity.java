/*
 * Picks the login path as soon as the page opens. If OneKeyLoginManager reports a usable
 * environment, startOneKeyLogin runs, and the manager's OneKeyListener callbacks to this page
 * either show the authorisation page, sign the user in, or fall back. Every ending finishes the
 * page. openPhoneLogin hands routerId to LoginActivity, which then reports the result; otherwise
 * deliverResult reports from here. Subclasses change only how one-key login starts.
 */
package com.lanvitor.jupiter.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.jupiter.login.R;
import com.lanvitor.jupiter.login.support.LoginFlow;
import com.lanvitor.jupiter.login.support.onekey.OneKeyLoginManager;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;

import java.util.HashMap;
import java.util.Map;

/**
 * Route loginAct: waits while one-key login is tried (the carrier gateway gives the number), then
 * signs in with it, or falls back to phone login (LoginActivity, when phoneLoginEnable) carrying
 * the caller's route id. The caller's route callback gets {success}.
 */
public class LoginLoadingActivity extends AppCompatActivity implements OneKeyLoginManager.OneKeyListener {

    /**
     * Passed unchanged to every OneKeyLoginManager request made here and in subclasses.
     */
    static final int TIMEOUT = 5000;

    private OneKeyLoginManager oneKeyLoginManager;
    private boolean phoneLoginEnable;
    private boolean showJumpBtn;
    private int routerId;

    public static void start(Context context, boolean phoneLoginEnable, boolean showJumpBtn, int routerId) {
        Intent intent = new Intent(context, LoginLoadingActivity.class);
        intent.putExtra("phoneLoginEnable", phoneLoginEnable);
        intent.putExtra("showJumpBtn", showJumpBtn);
        intent.putExtra(LoginActivity.EXTRA_ROUTER_ID, routerId);
        if (!(context instanceof Activity)) {
            // Opened from the application (a lost session): a task is needed to start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_loading);
        // When the extras are missing, phone login is allowed and the skip button is hidden.
        phoneLoginEnable = getIntent().getBooleanExtra("phoneLoginEnable", true);
        showJumpBtn = getIntent().getBooleanExtra("showJumpBtn", false);
        routerId = getIntent().getIntExtra(LoginActivity.EXTRA_ROUTER_ID, 0);
        oneKeyLoginManager = new OneKeyLoginManager(this);
        oneKeyLoginManager.setListener(this);
        if (oneKeyLoginManager.isEnvAvailable()) {
            startOneKeyLogin(oneKeyLoginManager);
        } else {
            openPhoneLogin();
        }
    }

    /**
     * Hook for subclasses. AliyunAuthActivity overrides it and calls requestLoginToken in place of
     * accelerateLogin.
     */
    protected void startOneKeyLogin(OneKeyLoginManager manager) {
        manager.accelerateLogin(TIMEOUT);
    }

    /**
     * When phone login is allowed, the result is left to LoginActivity, which receives routerId.
     * Otherwise false is reported here. The page finishes in both cases.
     */
    protected void openPhoneLogin() {
        if (phoneLoginEnable) {
            startActivity(LoginActivity.newIntent(this, 0, routerId, null));
        } else {
            deliverResult(false);
        }
        finish();
    }

    /**
     * This has no once-only flag. Each listener path calls it at most once and then finishes.
     */
    private void deliverResult(boolean success) {
        Map<String, Object> result = new HashMap<>();
        result.put("success", success);
        Router.getCallback(routerId, result);
    }

    @Override
    public void onPreLoginSuccess() {
        // The number was pre-fetched, so the authorisation page opens. The second argument is the
        // inverse of showJumpBtn.
        oneKeyLoginManager.requestLoginToken(this, !showJumpBtn, TIMEOUT);
    }

    @Override
    public void onLoginSuccess(UserDAO userDAO) {
        oneKeyLoginManager.dismissLoginPage();
        deliverResult(true);
        finish();
        // Runs after the caller already holds true and the page is finishing.
        LoginFlow.login(this, userDAO, null);
    }

    @Override
    public void onLoginFailed(boolean onBackPressed, boolean switchNumber) {
        oneKeyLoginManager.dismissLoginPage();
        // A back press on the authorisation page cancels with false. Any other failure goes to
        // phone login, or to false when phone login is off.
        if (onBackPressed) {
            deliverResult(false);
            finish();
        } else {
            openPhoneLogin();
        }
    }

    @Override
    public void onPreLoginFailed() {
        openPhoneLogin();
    }

    @Override
    public void onNeedUpdate() {
        // Reported as a plain failure, with no phone-login fallback.
        deliverResult(false);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Called on every destroy, paired with the manager built in onCreate.
        oneKeyLoginManager.release();
        super.onDestroy();
    }
}
