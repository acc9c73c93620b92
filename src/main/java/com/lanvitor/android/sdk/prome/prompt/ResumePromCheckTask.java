/*
 * On a background thread, loads the saved upgrade record and checks whether its finished file
 * exists and matches the recorded MD5. If so, it broadcasts a 100% progress event and then a
 * finish event with the file path through LocalBroadcastManager on the "prome.download.action"
 * action. The activity is held weakly so the task does not keep it alive. Nothing is sent once
 * setPromeCancel(true) was called or the activity is gone or finishing.
 */
package com.lanvitor.android.sdk.prome.prompt;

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

class ResumePromCheckTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Set through setPromeCancel. It is read once before both broadcasts, so a cancel after that
     * check does not stop them.
     */
    private boolean mIsCanceledSend = false;
    final WeakReference<DefaultPromptActivity> activityProm;

    ResumePromCheckTask(DefaultPromptActivity activityProm)
    {
        this.activityProm = new WeakReference<>(activityProm);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        PromeLog.v("ResumePromCheckTask doInBackGround");
        try {
            // An empty or missing record yields null here and the task ends with true.
            UpgradeInfo info = PromeUtils.getUpgradeInfoFromLocal(FileUtils.getUpgradeFilePath());
            if (info != null
                    && !TextUtils.isEmpty(info.getLocalFinishFilePath())) {
                File file = new File(info.getLocalFinishFilePath());
                // Both the existence and the MD5 check must pass; a partial or altered file sends
                // nothing.
                if (file.exists() && MD5.checkMD5(info.getFileMd5(), file)) {
                    PromeLog.v("ResumePromCheckTask: " + info.getUpgradeVersion());
                    if (!mIsCanceledSend && activityProm.get() != null && !activityProm.get().isFinishing()) {
                        PromeLog.v("Start Send Finish Intent...");
                        // Progress goes first so receivers see 100% before the finish action.
                        sendProgressFinish();
                        PromeLog.v("Start Send OpenApk Intent...");
                        finishOkSendIntent(info.getLocalFinishFilePath());
                    }
                }
            }
        } catch (Exception e) {
            PromeLog.e(e.getMessage());
            // Any exception, including a malformed record, ends with false. True means only that
            // nothing threw, not that a file was found.
            return false;
        }
        return true;
    }

    private void finishOkSendIntent(String localPath) {
        if (Prome.getContext() != null) {
            //通知更新结束
            Intent finishIntent = new Intent("prome.download.action");
            // Type 3 carries the finished file path in "ext_download_file".
            finishIntent.putExtra("ext_download_action_type", 3);
            finishIntent.putExtra("ext_download_file", localPath);
            LocalBroadcastManager.getInstance(Prome.getContext()).sendBroadcast(finishIntent);
        }
    }

    private void sendProgressFinish() {
        if (Prome.getContext() != null) {
            //更新结束 100%
            Intent progressIntent = new Intent("prome.download.action");
            // Type 1 is a progress event; progress equal to total reports completion.
            progressIntent.putExtra("ext_download_action_type", 1);
            progressIntent.putExtra("ext_download_progress", 100);
            progressIntent.putExtra("ext_download_total", 100);
            LocalBroadcastManager.getInstance(Prome.getContext()).sendBroadcast(progressIntent);
        }
    }

    void setPromeCancel(boolean state)
    {
        this.mIsCanceledSend = state;
    }
}
