/*
 * Skips the number pre-fetch of LoginLoadingActivity. When the environment is available, the
 * overridden startOneKeyLogin asks for the login token at once, so the authorisation page opens
 * straight from onCreate. Every other ending is handled by the inherited listener methods.
 */
package com.lanvitor.jupiter.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanvitor.jupiter.login.support.onekey.OneKeyLoginManager;

/**
 * loginDispatch.open with usePhoneAuth: one-key login's authorisation page straight away, with no
 * pre-fetch of the number first; phone login when the gateway can't be used.
 */
public class AliyunAuthActivity extends LoginLoadingActivity {

    /**
     * The extras match what LoginLoadingActivity.onCreate reads. phoneLoginEnable and showJumpBtn
     * are left out, so they take their defaults of true and false.
     */
    public static void start(Context context, int routerId) {
        Intent intent = new Intent(context, AliyunAuthActivity.class);
        intent.putExtra(LoginActivity.EXTRA_ROUTER_ID, routerId);
        if (!(context instanceof Activity)) {
            // Opened from the application (a lost session): a task is needed to start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void startOneKeyLogin(OneKeyLoginManager manager) {
        // true is the value the parent passes as !showJumpBtn when showJumpBtn is false. TIMEOUT
        // is the parent's package-level constant.
        manager.requestLoginToken(this, true, TIMEOUT);
    }
}
