/*
 * Turns upgrade-flow events into launches of DefaultPromptActivity, each carrying an integer
 * prompt type in the "ext_type" extra. The lifecycle callbacks and showPromptActivity share
 * currentAct: it records the class of the last resumed activity and is cleared when that class
 * pauses. A prompt requested while no activity is resumed, or while the config refuses the current
 * one, is stored in blockPromptType and replayed on the next resume. Until the object from
 * getLifecycleCallback receives lifecycle events, currentAct stays null, so every prompt through
 * showPromptActivity is deferred.
 */
package com.lanvitor.android.sdk.prome.prompt;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.lanvitor.android.sdk.prome.Prome;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;
import com.lanvitor.android.sdk.prome.utils.PromeLog;

public class DefaultPromptHandler implements PromptHandler{
    /**
     * Holds a class, not an instance, so two instances of the same activity class are not told
     * apart.
     */
    private Class currentAct;
    private static final int NONE_BLOCK_PROMPT = -1;
    /**
     * Holds only one pending type, so a second deferred request overwrites the first;
     * NONE_BLOCK_PROMPT means nothing is pending.
     */
    private int blockPromptType;
    private Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override

        public void onActivityResumed(Activity activity) {
            // Set before the replay so that showPromptActivity judges the activity that has just
            // resumed.
            currentAct = activity.getClass();
            // A replay that is still refused stays pending for the next resume.
            if (blockPromptType != NONE_BLOCK_PROMPT) {
                showPromptActivity(blockPromptType);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // The class check keeps a pause from an activity other than the recorded one from
            // wiping the record.
            if (activity.getClass().equals(currentAct)) {
                currentAct = null;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public DefaultPromptHandler() {
        blockPromptType = NONE_BLOCK_PROMPT;
    }

    @Override
    public void showUpgradePrompt(UpgradeInfo upgradeInfo) {
        PromeLog.i("showUpgradePrompt");
        showPromptActivity(2);
    }

    @Override
    public void showNoUpgradePrompt() {
        PromeLog.i("showNoUpgradePrompt");
        showPromptActivity(3);
    }

    @Override
    public void showCheckFailedPrompt() {
        PromeLog.i("showCheckFailedPrompt");
        showPromptActivity(4);
    }


    @Override
    public void showDownloadPrompt() {
        PromeLog.i("showCheckFailedPrompt");
        showPromptActivity(5);
    }

    @Override
    public void showNoSpacePrompt() {
        PromeLog.i("showNoSpacePrompt");
        showPromptActivity(8);
    }

    @Override
    public void showNoWritePermissionPrompt() {
        PromeLog.i("showNoPermissionPrompt");
        showPromptActivity(7);
    }

    @Override
    public void showWifiChangePrompt() {
        PromeLog.i("showWifiChangePrompt");
        showPromptActivity(9);
    }

    @Override
    public void showConnectedNetworkErrorPrompt() {
        PromeLog.i("showNetworkChangePrompt");
        // Goes through showErrorMsg as non-fatal, so it is shown at once and skips the canPrompt
        // check and deferral.
        showErrorMsg("网络异常，请检查网络继续下载", false);
    }

    /**
     * Starts the activity immediately, with no canPrompt check and no deferral; "ext_type" is 11
     * when fatal and 10 otherwise, and the text goes in "ext_msg".
     */
    @Override
    public void showErrorMsg(String errorMsg, boolean isFatal) {
        Intent intent = new Intent(Prome.getContext(), DefaultPromptActivity.class);
        if (isFatal) {
            intent.putExtra("ext_type", 11);
        } else {
            intent.putExtra("ext_type", 10);
        }
        intent.putExtra("ext_msg", errorMsg);
        // Android requires this flag when starting an activity from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Prome.getContext().startActivity(intent);
    }


    @Override
    public void dismiss() {
        // Type 6 is sent only while the prompt activity is on top; otherwise the call does
        // nothing. The canPrompt check then runs against DefaultPromptActivity itself.
        if (DefaultPromptActivity.class.equals(currentAct)) {
            showPromptActivity(6);
        }
    }


    @Override
    public boolean isPrompting() {
        return DefaultPromptActivity.class.equals(currentAct);
    }

    @Override
    public Application.ActivityLifecycleCallbacks getLifecycleCallback() {
        return callbacks;
    }

    @Override
    public void showCheckingProgress() {
        PromeLog.i("showCheckingProgress");
        showPromptActivity(1);
    }

    // Shows the prompt now if the current activity allows it, otherwise keeps it until the next resume
    private void showPromptActivity(int promptType) {
        // Both conditions must hold. A null currentAct means no activity is resumed, so the
        // request is kept rather than dropped.
        if (currentAct != null && Prome.config.canPrompt(currentAct)) {
            // Clears any pending type so the next resume does not show a prompt again.
            blockPromptType = NONE_BLOCK_PROMPT;
            Intent intent = new Intent(Prome.getContext(), DefaultPromptActivity.class);
            intent.putExtra("ext_type", promptType);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Prome.getContext().startActivity(intent);
        } else {
            blockPromptType = promptType;
        }
    }
}
