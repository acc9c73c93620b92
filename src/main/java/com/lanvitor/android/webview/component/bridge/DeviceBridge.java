/*
 * Serves device queries that arrive with their own ResponseWrapper rather than through Jockey
 * events. dispatchWithCallback extracts the path after the scheme and picks one of four handlers:
 * device info, a play-video network check, clipboard copy, or opening a URL in an external app.
 * Handlers read parameters from the wrapper's value map and, except for opening a URL, answer by
 * completing the wrapper with a small map. The context is captured once from the fragment at
 * construction.
 */
package com.lanvitor.android.webview.component.bridge;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;

import com.lanvitor.android.webview.ResponseWrapper;
import com.lanvitor.android.webview.TowerFragment;
import com.lanvitor.android.webview.helper.util.MapParams;
import com.lanvitor.android.webview.helper.util.NetworkUtils2;

import java.util.HashMap;
import java.util.Map;

public class DeviceBridge extends BaseBridge {

    private static final String OPEN_DEVICE_DATA = "open/wirelessDeviceData";
    private static final String OPEN_CHECK_PLAY_VIDEO = "open/wirelessCheckPlayVideo";
    private static final String OPEN_COPY = "open/wirelessCopy";
    private static final String OPEN_SYSTEM_URL = "open/systemUrl";

    // Once the user accepts playing over a non-WiFi network, the warning is not shown again
    private static boolean wifiConfirmed = false;

    private Context context;

    DeviceBridge(TowerFragment fragment) {
        super(fragment);
        context = fragment.getContext();
    }

    /**
     * Plain dispatch claims nothing; this bridge only answers through dispatchWithCallback.
     */
    @Override
    protected boolean dispatch(String action) {


        return false;
    }

    public boolean dispatchWithCallback(String action, ResponseWrapper<Map, Object> responseWrapper) {
        // Actions arrive as "scheme://path"; only the path part is matched
        String[] outerAct = action.split("://");
        if (outerAct.length > 1) {
            switch (outerAct[1]) {
                case OPEN_DEVICE_DATA:
                    getDeviceInfo(responseWrapper);
                    break;
                case OPEN_CHECK_PLAY_VIDEO:
                    checkPlayVideo(responseWrapper);
                    break;
                case OPEN_COPY:
                    copyToClipboard(responseWrapper);
                    break;
                case OPEN_SYSTEM_URL:
                    openUrl(responseWrapper);
                    break;
                default:
                	return false;
            }
            return true;
        }
        return false;
    }

    private void openUrl(final ResponseWrapper<Map, Object> responseWrapper) {
        try {
            // A missing url parses as an empty Uri; any failure, such as no activity able to view
            // it, is caught and only logged.
            String url = MapParams.getString(responseWrapper.getValue(), "url", "");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void copyToClipboard(final ResponseWrapper<Map, Object> responseWrapper) {
        String content = MapParams.getString(responseWrapper.getValue(), "content", "");

        final Map map = new HashMap();
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Result codes: "0" when the clip was set, "1" when anything in the block threw, for
            // example a null ClipboardManager.
            ClipData clipData = ClipData.newPlainText(null, content);
            clipboardManager.setPrimaryClip(clipData);

            map.put("result", "0");
        } catch (Exception e) {
            e.printStackTrace();
            map.put("result", "1");
        }
        responseWrapper.complete(map);
    }

    private void getDeviceInfo(final ResponseWrapper<Map, Object> responseWrapper) {
        Map map = new HashMap();
        map.put("systemName", "Android");
        map.put("systemVersion", Build.VERSION.RELEASE);
        map.put("model", Build.MODEL);
        // network is stringified, so the page receives whatever NetworkUtils2.getNetworkType
        // returns as text.
        map.put("network", String.valueOf(NetworkUtils2.getNetworkType(context)));

        responseWrapper.complete(map);
    }

    private void checkPlayVideo(final ResponseWrapper<Map, Object> responseWrapper) {
        boolean isWifiConnected = NetworkUtils2.isWifiConnected(context);
        final Map map = new HashMap();
        // The dialog appears only off WiFi and before any confirmation; because wifiConfirmed is
        // static, one acceptance silences the check for every DeviceBridge in the process.
        if (!isWifiConnected && !wifiConfirmed) {
            new AlertDialog.Builder(context)
                    .setMessage("您正在使用非WiFi网络播放视频，将会产生流量费用，确定播放？")
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Back press or outside touch counts as a refusal, reported as "1"
                            // like the cancel button.
                            map.put("result", "1");
                            responseWrapper.complete(map);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            map.put("result", "1");
                            responseWrapper.complete(map);
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Accepting answers "0" and sets wifiConfirmed, so later calls skip
                            // straight to the else branch.
                            map.put("result", "0");
                            wifiConfirmed = true;
                            responseWrapper.complete(map);
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            // On WiFi, or after an earlier acceptance, playback is allowed at once with "0" and no
            // dialog.
            map.put("result", "0");
            responseWrapper.complete(map);
        }
    }

}
