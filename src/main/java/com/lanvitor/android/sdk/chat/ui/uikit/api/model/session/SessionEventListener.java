/*
 * Each callback receives a Context. The avatar and send callbacks also receive the IMMessage
 * involved, and onLog receives a tag and a map of string fields.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.api.model.session;

import android.content.Context;

import com.lanvitor.android.sdk.chat.model.IMMessage;

import java.util.Map;

/**
 * What the host app hears from the chat screens.
 */
public interface SessionEventListener {
    void onAvatarClicked(Context context, IMMessage message);

    void onAvatarLongClicked(Context context, IMMessage message);

    void onLoginButtonClicked(Context context);

    void onLog(Context context, String tag, Map<String, String> event);

    void onMessageSend(Context context, IMMessage message);
}
