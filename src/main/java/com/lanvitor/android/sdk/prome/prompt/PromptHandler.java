/*
 * Display side of the upgrade flow: one method per prompt state, plus dismiss, a query whether a
 * prompt is showing, and the activity lifecycle callbacks the implementation wants to receive.
 */
package com.lanvitor.android.sdk.prome.prompt;

import android.app.Application;

import com.lanvitor.android.sdk.prome.model.UpgradeInfo;

/**
 * Shows the prompts of the upgrade flow.
 */
public interface PromptHandler {

    void showCheckingProgress();

    void showUpgradePrompt(UpgradeInfo upgradeInfo);

    void showNoUpgradePrompt();

    void showCheckFailedPrompt();

    void showDownloadPrompt();

    void showNoSpacePrompt();

    void showNoWritePermissionPrompt();

    void showWifiChangePrompt();

    void showConnectedNetworkErrorPrompt();

    void showErrorMsg(String errorMsg, boolean isFatal);

    void dismiss();

    boolean isPrompting();

    Application.ActivityLifecycleCallbacks getLifecycleCallback();
}
