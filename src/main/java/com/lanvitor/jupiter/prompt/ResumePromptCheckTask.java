/*
 * Checks in the background whether the upgrade package named in the stored upgrade info is fully
 * downloaded and intact, and if so sends two local prome.download.action broadcasts. The file must
 * exist at the recorded finish path and match the stored MD5. The broadcasts are sent only while
 * the activity is still referenced and not finishing, and only if the task is not suppressed. The
 * type 1 broadcast carries a progress of 100 out of 100; the type 3 broadcast carries the file
 * path.
 */
package com.lanvitor.jupiter.prompt;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lanvitor.android.sdk.prome.Prome;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;
import com.lanvitor.android.sdk.prome.utils.FileUtils;
import com.lanvitor.android.sdk.prome.utils.MD5;
import com.lanvitor.android.sdk.prome.utils.PromeLog;
import com.lanvitor.android.sdk.prome.utils.PromeUtils;

import java.io.File;
import java.lang.ref.WeakReference;

class ResumePromptCheckTask extends AsyncTask<Void,Void,Boolean> {

    /**
     * When true the file check still runs, but no broadcast is sent.
     */
    private boolean suppressed = false;

    /**
     * Held weakly so a running task does not keep the activity alive; once it is collected,
     * broadcasts are skipped.
     */
    final WeakReference<JupiterPromptActivity> activityRef;


    ResumePromptCheckTask(JupiterPromptActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        PromeLog.v("ResumePromCheckTask doInBackGround");

        // Only a thrown exception makes the result false; a missing, unfinished or mismatched file
        // still returns true.
        boolean success = true;
        try {
            UpgradeInfo info = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
            if (info != null && !TextUtils.isEmpty(info.getLocalFinishFilePath())) {
                File file = new File(info.getLocalFinishFilePath());
                if (file.exists() && MD5.checkMD5(info.getFileMd5(), file)) {
                    PromeLog.v("ResumePromCheckTask: " + info.getUpgradeVersion());

                    if (!suppressed && activityRef.get() != null && !activityRef.get().isFinishing()) {
                        PromeLog.v("Start Send Finish Intent...");
                        sendFinishBroadcast();
                        PromeLog.v("Start Send OpenApk Intent...");
                        sendOpenApkBroadcast(info.getLocalFinishFilePath());
                    }
                }
            }
        } catch (Exception e) {
            success = false;
            PromeLog.e(e.getMessage());
        }
        return success;
    }

    private void sendOpenApkBroadcast(String filePath) {
        if (Prome.getContext() != null) {
            Intent intent = new Intent("prome.download.action");
            intent.putExtra("ext_download_action_type", 3);
            intent.putExtra("ext_download_file", filePath);
            LocalBroadcastManager.getInstance(Prome.getContext()).sendBroadcast(intent);
        }
    }

    private void sendFinishBroadcast() {
        if (Prome.getContext() != null) {
            Intent intent = new Intent("prome.download.action");
            intent.putExtra("ext_download_action_type", 1);
            intent.putExtra("ext_download_progress", 100);
            intent.putExtra("ext_download_total", 100);
            LocalBroadcastManager.getInstance(Prome.getContext()).sendBroadcast(intent);
        }
    }


    void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }
}
