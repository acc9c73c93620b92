/*
 * Routes upgrade-check and download events from the Prome SDK into screens shown by
 * JupiterPromptActivity, and tracks whether a download is ready and whether one is waiting to be
 * restarted. A single lazily created instance holds all of this state. lifecycleCallbacks records
 * the resumed activity class, and showPromptOrDefer either launches the prompt activity with an
 * ext_type code or stores that code until the next resume. DownloadActionReceiver updates the
 * download flags from local broadcasts. Network callbacks set promptPending once a download is
 * ready, and onNetworkChanged then restarts that download on the main thread when the connection
 * permits.
 */
package com.lanvitor.jupiter.prompt;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.lanvitor.android.sdk.prome.Prome;
import com.lanvitor.android.sdk.prome.check.CheckListener;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;
import com.lanvitor.android.sdk.prome.prompt.PromptHandler;
import com.lanvitor.android.sdk.prome.utils.FileUtils;
import com.lanvitor.android.sdk.prome.utils.PromeLog;
import com.lanvitor.android.sdk.prome.utils.PromeUtils;
import com.lanvitor.apps.destiny.util.NetworkUtils2;
import com.lanvitor.jupiter.util.NetworkStateMonitor;

public class PromptManager implements PromptHandler, NetworkStateMonitor.Listener {
    /**
     * Sentinel for pendingPromptType meaning nothing is deferred; -1 lies outside the prompt codes
     * 1 to 9 used in this class.
     */
    private static final int NO_PENDING = -1;
    private static PromptManager instance;

    private DownloadActionReceiver downloadReceiver;

    /**
     * Class of the currently resumed activity, or null after it pauses; decides whether a prompt
     * may be launched now and whether the prompt activity is on screen.
     */
    private Class currentActivityClass;
    /**
     * Set by the network callbacks only while downloadReady is true, so onNetworkChanged knows a
     * download must be restarted.
     */
    private boolean promptPending = false;
    /**
     * Set by setDownloadReady and showDownloadPrompt, cleared by clearPromptState; while true,
     * showUpgradeDialog shows the download prompt instead of the upgrade prompt.
     */
    private boolean downloadReady = false;

    /**
     * Flips to false on one network-error callback while connected and back to true on the next,
     * so onNetworkChanged is attempted only on alternate callbacks.
     */
    private boolean autoCheckAllowed = true;

    private int pendingPromptType = NO_PENDING;

    /**
     * When true, onNetworkChanged restarts a pending download even on a mobile-only connection.
     */
    private boolean forceDownload = false;

    public void setForceDownload(boolean forceDownload) {
        this.forceDownload = forceDownload;
    }

    /**
     * Listens for the same local action that ResumePromptCheckTask broadcasts; the receiver object
     * is created once and reused on later calls.
     */
    public void registerDownloadReceiver(Application application) {
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadActionReceiver();
        }

        IntentFilter filter = new IntentFilter("prome.download.action");
        LocalBroadcastManager.getInstance(application).registerReceiver(downloadReceiver, filter);
    }

    private PromptManager() {
    }

    public static PromptManager getInstance() {
        if (instance == null) {
            instance = new PromptManager();
        }
        return instance;
    }

    @Override
    public void onNetworkChanged() {
        // Acts only when a ready download was later marked pending by a network callback.
        if (promptPending && downloadReady) {
            // Example: mobile connected, Wi-Fi off, forceDownload false gives false || false ||
            // false, so the download keeps waiting; with no connection at all the middle test is
            // true and it restarts.
            if (NetworkUtils2.isWifiConnected(Prome.getContext()) ||
                    !NetworkUtils2.isMobileConnected(Prome.getContext()) ||
                    forceDownload) {
                // startPendingDownload always runs on the main thread, whatever thread reported
                // the change.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        startPendingDownload();
                    }
                });
            }
        }
    }

    private void startPendingDownload() {
        // Reads the upgrade info that checkUpgrade saved to this path; if none is stored, both
        // flags stay as they are.
        UpgradeInfo info = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
        if (info != null) {
            Prome.cancelNotification();
            Prome.startDownload(info.getDownloadUrl(), false);
            // Clears promptPending so a further network change does not start the download again.
            setDownloadReady();
        }
    }

    @Override
    public void showUpgradePrompt(UpgradeInfo info) {
        showUpgradeDialog(info, false);
    }

    /**
     * A ready download takes priority over the upgrade prompt; otherwise both flags are reset and
     * code 2 is shown or deferred, with directDownload passed as the ext_direct_download extra.
     */
    public void showUpgradeDialog(UpgradeInfo info, boolean directDownload) {
        PromeLog.i("showUpgradePrompt");

        if (downloadReady) {
            showDownloadPrompt();
        }
        else {
            clearPromptState();
            showPromptOrDefer(2, directDownload);
        }
    }

    @Override
    public void showNoUpgradePrompt() {
        PromeLog.i("showNoUpgradePrompt");
        clearPromptState();
        showPrompt(3);
    }

    @Override
    public void showCheckFailedPrompt() {
        PromeLog.i("showCheckFailedPrompt");
        showPrompt(4);
    }

    @Override
    public void showDownloadPrompt() {
        PromeLog.i("showCheckFailedPrompt");
        // Setting the flag here routes later showUpgradeDialog calls to this prompt.
        this.downloadReady = true;
        showPrompt(5);
    }

    @Override
    public void showNoSpacePrompt() {
        PromeLog.i("showNoSpacePrompt");
        clearPromptState();
        showPrompt(8);
    }

    @Override
    public void showNoWritePermissionPrompt() {
        PromeLog.i("showNoPermissionPrompt");
        showPrompt(7);
    }

    @Override
    public void showWifiChangePrompt() {
        // A ready download is marked pending whether or not the prompt appears; the prompt itself
        // appears only while a mobile connection is reported.
        if (downloadReady) {
            promptPending = true;
        }

        if (NetworkUtils2.isMobileConnected(Prome.getContext())) {
            PromeLog.i("showWifiChangePrompt");
            showPrompt(9);
        }

    }

    @Override
    public void showConnectedNetworkErrorPrompt() {
        if (downloadReady) {
            promptPending = true;
        }

        // Example: two errors in a row while connected give one onNetworkChanged call on the
        // first, then a reset to true on the second.
        if (autoCheckAllowed && NetworkUtils2.isNetworkConnected(Prome.getContext())) {
            autoCheckAllowed = !autoCheckAllowed;
            onNetworkChanged();
        }
        else {
            autoCheckAllowed = true;
        }
    }

    /**
     * 显示错误信息提示
     *
     * @param msg 提示框内容
     */
    @Override
    public void showErrorMsg(String msg, boolean fromNetwork) {
        if (downloadReady) {
            promptPending = true;
        }

        // Same alternation as showConnectedNetworkErrorPrompt; only the fall-through branch opens
        // the error screen.
        if (autoCheckAllowed && NetworkUtils2.isNetworkConnected(Prome.getContext())) {
            autoCheckAllowed = !autoCheckAllowed;
            onNetworkChanged();
        }
        else {
            if (downloadReady) {
                promptPending = true;
            }

            autoCheckAllowed = true;
            Intent intent = new Intent(Prome.getContext(), JupiterPromptActivity.class);
            // Code 11 marks a network error and 10 any other; this launch skips showPromptOrDefer,
            // so it happens whatever activity is resumed.
            if (fromNetwork) {
                intent.putExtra("ext_type", 11);
            }
            else {
                intent.putExtra("ext_type", 10);
            }
            intent.putExtra("ext_msg", msg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Prome.getContext().startActivity(intent);
        }
    }

    public void setDownloadReady() {
        downloadReady = true;
        promptPending = false;
    }

    public void clearPromptState() {
        downloadReady = false;
        promptPending = false;
    }

    public boolean isDownloadReady() {
        return downloadReady;
    }

    @Override
    public void dismiss() {
        // Codes 6 is sent only when the prompt activity is the resumed one; otherwise dismiss does
        // nothing.
        if (JupiterPromptActivity.class.equals(currentActivityClass)) {
            showPrompt(6);
        }
    }

    @Override
    public boolean isPrompting() {
        return JupiterPromptActivity.class.equals(currentActivityClass);
    }

    @Override
    public Application.ActivityLifecycleCallbacks getLifecycleCallback() {
        return lifecycleCallbacks;
    }

    @Override
    public void showCheckingProgress() {
        PromeLog.i("showCheckingProgress");
        showPrompt(1);
    }

    private void showPrompt(int promptType) {
        showPromptOrDefer(promptType, false);
    }

    // Shows the prompt now if the resumed activity allows it, otherwise keeps it until the next resume
    private void showPromptOrDefer(int promptType, boolean isDirectDownloadOrShowDialog) {
        // Between a pause and the next resume currentActivityClass is null, so prompts raised then
        // are deferred.
        if (currentActivityClass != null && Prome.config.canPrompt(currentActivityClass)) {
            pendingPromptType = NO_PENDING;
            Intent intent = new Intent(Prome.getContext(), JupiterPromptActivity.class);
            intent.putExtra("ext_type", promptType);
            intent.putExtra("ext_direct_download", isDirectDownloadOrShowDialog);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Prome.getContext().startActivity(intent);
        }
        else {
            // Only the latest deferred code is kept, and directDownload is not stored, so a prompt
            // replayed on resume always gets false.
            pendingPromptType = promptType;
        }
    }

    public void checkUpgrade() {
        Prome.checkUpgrade(new CheckListener() {
            @Override
            public void hasUpgrade(UpgradeInfo upgradeInfo) {
                // Saving first lets startPendingDownload and ResumePromptCheckTask read the info
                // later; if saving fails no dialog is shown, and the no-upgrade and failure
                // results show nothing.
                if (upgradeInfo != null && PromeUtils.saveLocal(upgradeInfo, FileUtils.getUpgradeFilePath())) {
                    PromptManager.getInstance().showUpgradeDialog(upgradeInfo, true);
                }
            }

            @Override
            public void noUpgrade() {
            }

            @Override
            public void checkFailed() {
            }

        });
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Recorded before replaying so showPromptOrDefer sees this activity; if canPrompt
            // rejects it, the code is deferred again.
            currentActivityClass = activity.getClass();
            if (pendingPromptType != NO_PENDING) {
                showPrompt(pendingPromptType);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Cleared only when the paused activity is the recorded one, so a late pause of an
            // older activity does not erase a newer resumed class.
            if (activity.getClass().equals(currentActivityClass)) {
                currentActivityClass = null;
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


    private class DownloadActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Type 1 marks the download ready, type 3 clears both flags, and other values,
            // including the default 0, are ignored.
            final int downloadActionType = intent.getIntExtra("ext_download_action_type", 0);
            if (downloadActionType == 1) {
                setDownloadReady();
            }
            else if (downloadActionType == 3) {
                clearPromptState();
            }
        }
    }
}
