/*
 * Decides which prompts an upgrade check should show, depending on whether the check was started
 * manually. Callers report the start, the result or a failure, and the matching method forwards to
 * the handler. The finish callback runs on a null result and on failure. A null handler is swapped
 * for a no-op handler, so no call needs a null check.
 */
package com.lanvitor.android.sdk.prome.prompt;

import android.app.Application;

import com.lanvitor.android.sdk.prome.finishmanager.FinishManager;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;
import com.lanvitor.android.sdk.prome.utils.FileUtils;
import com.lanvitor.android.sdk.prome.utils.PromeLog;

public class PromptStrategy {
    private boolean isManual;
    private PromptHandler promptHandler;

    public PromptStrategy(boolean isManual, PromptHandler promptHandler) {
        this.isManual = isManual;
        this.promptHandler = promptHandler;
        if (promptHandler == null) {
            this.promptHandler = new EmptyPromptHandler();
        }
    }

    /**
     * Automatic checks show no progress; only manual checks do.
     */
    public void onCheckStart() {
        if (isManual) {
            promptHandler.showCheckingProgress();
        }
    }

    public void onCheckResult(UpgradeInfo info) {
        if (info == null) { // No upgrade available
            // Runs before any prompt here, while onCheckFailed prompts first and calls the finish
            // callback after.
            FinishManager.INSTANCE.executeFinishCallback(); // UI Finish
            PromeLog.v("onCheckResult: UpgradeInfo is null ||  isManual = " + isManual);
            if (isManual) {
                promptHandler.showNoUpgradePrompt(); // Show No Upgrade
            }
            // Removing the saved record stops ResumePromCheckTask from later finding info about an
            // upgrade that no longer applies.
            FileUtils.deleteFile(FileUtils.getUpgradeFilePath()); // Delete local upgrade info
        } else {
            PromeLog.v("onCheckResult: handleNormalUpgrade ||  isManual = " + isManual);
            handleNormalUpgrade(info);
        }
    }

    /**
     * Automatic checks fail silently but still run the finish callback.
     */
    public void onCheckFailed() {
        if (isManual) {
            promptHandler.showCheckFailedPrompt();
        }
        FinishManager.INSTANCE.executeFinishCallback();
    }

    /**
     * Strategies 1 and 2 always prompt. Strategy 3 prompts only when manual. Any other value shows
     * nothing, and unlike a null result it does not run the finish callback. Example: strategy 3
     * on an automatic check shows nothing.
     */
    private void handleNormalUpgrade(UpgradeInfo info) {
        if (info.getUpgradeStrategy() == 1) {
            promptHandler.showUpgradePrompt(info);
        } else if (info.getUpgradeStrategy() == 2) {
            promptHandler.showUpgradePrompt(info);
        } else if (info.getUpgradeStrategy() == 3 && isManual) { // Strategy 3 prompts only on a manual check
            promptHandler.showUpgradePrompt(info);
        }
    }

    /**
     * Makes every call a no-op. isPrompting reports false and getLifecycleCallback returns null,
     * so code that registers that callback must allow null.
     */
    private static class EmptyPromptHandler implements PromptHandler {
        @Override
        public void showCheckingProgress() {

        }

        @Override
        public void showUpgradePrompt(UpgradeInfo upgradeInfo) {

        }

        @Override
        public void showNoUpgradePrompt() {

        }

        @Override
        public void showCheckFailedPrompt() {

        }

        @Override
        public void showDownloadPrompt() {

        }

        @Override
        public void showNoSpacePrompt() {

        }

        @Override
        public void showNoWritePermissionPrompt() {

        }

        @Override
        public void showWifiChangePrompt() {

        }

        @Override
        public void showConnectedNetworkErrorPrompt() {

        }

        @Override
        public void showErrorMsg(String errorMsg, boolean isFatal) {

        }

        @Override
        public void dismiss() {

        }

        @Override
        public boolean isPrompting() {
            return false;
        }

        @Override
        public Application.ActivityLifecycleCallbacks getLifecycleCallback() {
            return null;
        }
    }
}
