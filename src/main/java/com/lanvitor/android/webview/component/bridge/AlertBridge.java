/*
 * Answers the page's alert event with a native two-button dialog. When BridgeManager dispatches
 * the action name, dispatch registers a Jockey handler under that same name; each later event from
 * the page reads the title, message and button labels from its payload, shows an AlertDialog, and
 * reports the user's choice back through the completion listener as JSON. The context is taken
 * once from the fragment at construction and reused for every dialog.
 */
package com.lanvitor.android.webview.component.bridge;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.jockey.JockeyHandler;
import com.lanvitor.android.webview.TowerFragment;
import com.lanvitor.android.webview.component.AlertComponent;
import com.lanvitor.android.webview.helper.util.JsonUtils;
import com.lanvitor.android.webview.helper.util.MapParams;

import java.util.HashMap;
import java.util.Map;

class AlertBridge extends BaseBridge {

    /**
     * Serves both as the action name matched in dispatch and as the Jockey event name the handler
     * is registered under, so the two must stay identical.
     */
    private static final String ALERT_ACTION = "AlertBridge";

    private AlertComponent alertComponent;
    private Context context;

    public AlertBridge(TowerFragment fragment, AlertComponent alertComponent) {
        super(fragment);
        this.alertComponent = alertComponent;
        context = fragment.getContext();
    }

    /**
     * Claims only ALERT_ACTION; returning false for anything else lets BridgeManager try the next
     * bridge.
     */
    @Override
    protected boolean dispatch(String action) {
        switch (action) {
            case ALERT_ACTION:
                showAlert();
                return true;
        }
        return false;
    }

    private void showAlert() {
        getJockey().on(ALERT_ACTION, new JockeyHandler() {
            @Override
            protected void doPerform(final Map<Object, Object> payload, final OnCompletedListener listener) {

                // Every field falls back to an empty string when missing from the payload.
                String title = MapParams.getString(payload, "title", "");
                String message = MapParams.getString(payload, "message", "");
                String cancel = MapParams.getString(payload, "cancel", "");
                String other = MapParams.getString(payload, "other", "");

                new AlertDialog.Builder(context)
                        .setTitle(title).setMessage(message)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            // Dismissal by back press or outside touch reports the same action 0
                            // as the cancel button, so the page gets an answer whichever way the
                            // dialog closes.
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                Map data = new HashMap();
                                data.put("action", 0);
                                listener.onCompleted(JsonUtils.getGson().toJson(data));
                            }
                        })
                        .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Map data = new HashMap();
                                data.put("action", 0);
                                listener.onCompleted(JsonUtils.getGson().toJson(data));
                            }
                        })
                        .setPositiveButton(other, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button yields action 1, serialised by Gson as
                                // an object with the single key action.
                                Map data = new HashMap();
                                data.put("action", 1);
                                listener.onCompleted(JsonUtils.getGson().toJson(data));
                            }
                        })
                        .show();
            }
        });
    }
}
