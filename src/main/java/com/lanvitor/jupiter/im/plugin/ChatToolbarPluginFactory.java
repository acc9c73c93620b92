/*
 * Builds the chat toolbar with a call icon and a shop icon, and tracks every tap before acting on
 * it. A call tap opens the dialer with the container's phone number. A shop tap routes to the shop
 * detail page for the session's shop code. When the number or shop code is empty, the tap is only
 * tracked.
 */
package com.lanvitor.jupiter.im.plugin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.sdk.chat.ui.ext.chat.ChatPluginClickListener;
import com.lanvitor.android.sdk.chat.ui.ext.chat.ChatToolbarPlugin;
import com.lanvitor.android.sdk.chat.ui.ext.chat.IChatToolbarPluginFactory;
import com.lanvitor.android.sdk.chat.ui.uikit.custom.ChatContext;
import com.lanvitor.jupiter.R;
import com.lanvitor.jupiter.mall.util.Tracker;

/**
 *   打电话 进店,打点
 *
 */

public class ChatToolbarPluginFactory implements IChatToolbarPluginFactory {

    @Override
    public ChatToolbarPlugin create(final ChatContext chatContext) {
        ChatToolbarPlugin chatToolbarPlugin = new ChatToolbarPlugin(
                new ChatPluginClickListener() {
                    @Override
                    public void onClick(int tag, View view, ChatContext context) {

                        // 0: call button, 1: shop button
                        if (tag == 0) {
                            Tracker.trackEvent("JX_IM_CALL_ICON");
                            String phone = context.getContainer().getPhone();
                            if (!TextUtils.isEmpty(phone)) {
                                // ACTION_DIAL only fills in the dialer and does not place the
                                // call, so no call permission is needed.
                                Uri uri = Uri.parse("tel:" + phone);
                                Intent intentDial = new Intent(Intent.ACTION_DIAL, uri);
                                context.getContext().startActivity(intentDial);
                            }
                        } else if (tag == 1) {
                            Tracker.trackEvent("JX_IM_SHOP_ICON");
                            String shopCode = context.getShopCode();
                            if (!TextUtils.isEmpty(shopCode)) {
                                // Navigation goes through the router's "shopDetail"/"open" route,
                                // with the shop code passed as the shopCode parameter.
                                RouteRequest.create("shopDetail", "open").addParam("shopCode", shopCode).execute(context.getContext());
                            }

                        }

                    }
                },
                R.drawable.ic_chat_call, R.drawable.ic_chat_shop);
        return chatToolbarPlugin;
    }
}
