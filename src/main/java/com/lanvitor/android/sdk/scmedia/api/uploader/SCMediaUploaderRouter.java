/*
 * Static entry points that forward upload, cancel, pause and state queries to
 * SCMediaUploaderManager and report each outcome to Router as a map under the caller's
 * requestCode. Each call uses key as the manager key when it is given, otherwise localUrl. When
 * the context is an Activity, upload keeps the screen on from the start and clears the flag on the
 * first status other than 1.
 */
package com.lanvitor.android.sdk.scmedia.api.uploader;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.scmedia.core.uploader.ISCUploadCallback;
import com.lanvitor.android.sdk.scmedia.core.uploader.SCUploadStatusInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统一管理 能力层路由接口的 实现
 *
 */
public class SCMediaUploaderRouter {

    public static void upload(final Context applicationContext, String key, final String localUrl, int insertOrAppend, Boolean keepAfterCompletion, final int requestCode) {
        // A null localUrl ends the call silently: no flag is set and nothing is sent for the
        // requestCode.
        if (localUrl == null) {
            return;
        }
        // Window flags are changed on the UI thread through runOnUiThread; a non-Activity context
        // skips the keep-screen-on step entirely.
        if (applicationContext instanceof Activity) {
            ((Activity) applicationContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Activity) applicationContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }
        // Example: key null and localUrl "/sdcard/a.mp4" makes "/sdcard/a.mp4" the manager key.
        SCMediaUploaderManager.getInstance(applicationContext).upload(key == null ? localUrl : key, localUrl, insertOrAppend, keepAfterCompletion, new ISCUploadCallback() {
            @Override
            public void onStatusChange(SCUploadStatusInfo statusInfo) {
                HashMap<String, Object> map = new HashMap<>(4);
                // id is left out when the status has no key, so receivers must check for it;
                // statusInfo is always present.
                if (statusInfo.key != null) {
                    map.put("id", statusInfo.key);
                }
                map.put("statusInfo", statusInfo);
                // Status 1 is reported through deliverResult with false, which keeps
                // the callback registered for further updates. Every other status takes the else
                // branch, which clears the keep-screen-on flag and reports through getCallback.
                if (statusInfo.status == 1) {
                    Router.deliverResult(requestCode, map, false);
                    if (applicationContext instanceof Activity) {
                        // If the Activity is finishing, the upload is paused and a null result is
                        // sent with getCallback.
                        if (((Activity) applicationContext).isFinishing()) {
                            // Uses the same key-or-localUrl rule as upload, so the pause addresses
                            // the task that was started.
                            SCMediaUploaderManager.getInstance(applicationContext).pause(statusInfo.key == null ? statusInfo.localUrl : statusInfo.key, statusInfo.localUrl);
                            Router.getCallback(requestCode, null);
                        }
                    }
                } else {
                    if (applicationContext instanceof Activity) {
                        ((Activity) applicationContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((Activity) applicationContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            }
                        });
                    }
                    Router.getCallback(requestCode, map);
                }
            }
        });
    }

    /**
     * isSuccess is the manager's return value; localUrl is always put in the map, even when null,
     * while id appears only for a non-null key.
     */
    public static void cancel(Context context, String key, String localUrl, int requestCode) {
        boolean success = SCMediaUploaderManager.getInstance(context).cancel(key == null ? localUrl : key, localUrl);
        HashMap<String, Object> map = new HashMap<>(4);
        if (key != null) {
            map.put("id", key);
        }
        map.put("localUrl", localUrl);
        map.put("isSuccess", success);
        Router.getCallback(requestCode, map);
    }

    /**
     * Builds the same result map shape as cancel.
     */
    public static void pause(Context context, String key, String localUrl, int requestCode) {
        boolean success = SCMediaUploaderManager.getInstance(context).pause(key == null ? localUrl : key, localUrl);
        HashMap<String, Object> map = new HashMap<>(4);
        if (key != null) {
            map.put("id", key);
        }
        map.put("localUrl", localUrl);
        map.put("isSuccess", success);
        Router.getCallback(requestCode, map);
    }

    public static void queryStateByKey(Context context, String key, int requestCode) {
        // Passes null as localUrl, so the query goes only by key, and each returned info becomes
        // its own map inside infos.
        List<SCUploadStatusInfo> statusInfoList = SCMediaUploaderManager.getInstance(context).queryState(key, null);
        HashMap<String, Object> map = new HashMap<>(4);
        List<Map<String, Object>> list = new ArrayList<>();
        for (SCUploadStatusInfo statusInfo : statusInfoList) {
            Map<String, Object> statusMap = new HashMap<>();
            // id here is the queried key, not the info's own key; an empty result still sends
            // infos as an empty list.
            if (key != null) {
                statusMap.put("id", key);
            }
            statusMap.put("statusInfo", statusInfo);
            list.add(statusMap);
        }
        map.put("infos", list);

        Router.getCallback(requestCode, map);
    }

}
