/*
 * Static shortcut for opening a one-to-one chat. The business type string is mapped through
 * SessionType.typeOf, and the request goes to the IMUIClient singleton with the login id and
 * extras.
 */
package com.lanvitor.android.sdk.chat.ui;

import android.content.Context;

import com.lanvitor.android.sdk.chat.ui.constant.SessionType;

import java.util.Map;

public final class HermesRouter {
    public static void startP2pChat(Context context,
                                    String loginId,
                                    String bizType,
                                    Map<String, String> extras) {
        IMUIClient.getInstance().startP2PChat(context, loginId, SessionType.typeOf(bizType), extras);
    }
}
