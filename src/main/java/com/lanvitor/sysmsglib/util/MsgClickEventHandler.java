/*
 * Handles taps on a system message's body or footer. Each tap first marks the message clicked,
 * sending one mark-read request per message. For the host app "cheniu" it also reports a tracking
 * route with the chosen link. Then, when a config exists, it opens the body or footer link in the
 * message-detail handler and, if the message has a trace id, opens that as a route too. In debug
 * mode only the temporary links are used, otherwise only the permanent ones.
 */
package com.lanvitor.sysmsglib.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.sysmsglib.SysMsgManager;
import com.lanvitor.sysmsglib.entity.MsgMapperEntity;
import com.lanvitor.sysmsglib.network.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.BizFailureException;
import retrofit2.ext.bean.StdResponse;

/**
 * Handle the click events of the message.
 */
public class MsgClickEventHandler implements MsgClickHandler {
    /**
     * Log tag for failures of the mark-read request.
     */
    private final String tag = "MsgClickEventHandler";

    @Override
    public boolean handleBodyClick(Context context, MsgMapperEntity entity) {
        // Runs before the config check, so the message is marked even when nothing gets opened.
        markReadAndTrack(context, entity);

        if (SysMsgManager.getConfig() != null) {
            // Debug mode never falls back to the permanent link; an empty temporary link returns
            // false.
            if (SysMsgManager.isDebugMode()) {
                if (!StringUtils2.isEmpty(entity.getBodyLinkTemporary())) {
                    SysMsgManager.getConfig().openMessageDetail(context, entity.getBodyLinkTemporary());
                    if (!StringUtils2.isEmpty(entity.getTraceId())) {
                        SysMsgManager.getConfig().openRoute(context, entity.getTraceId(), null);
                    }
                    return true;
                }
            } else if (!StringUtils2.isEmpty(entity.getBodyLink())) {
                SysMsgManager.getConfig().openMessageDetail(context, entity.getBodyLink());
                if (!StringUtils2.isEmpty(entity.getTraceId())) {
                    SysMsgManager.getConfig().openRoute(context, entity.getTraceId(), null);
                }
                return true;
            }
        }

        // False means no link was opened.
        return false;
    }

    @Override
    public boolean handleFooterClick(Context context, MsgMapperEntity entity) {
        markReadAndTrack(context, entity);

        if (SysMsgManager.getConfig() != null) {
            // A null footer means there is no link, so the method returns false after marking.
            MsgMapperEntity.Footer footer = entity.getFooter();
            if (SysMsgManager.isDebugMode()) {
                if (footer != null && !StringUtils2.isEmpty(footer.getLinkTemporary())) {
                    SysMsgManager.getConfig().openMessageDetail(context, footer.getLinkTemporary());
                    if (!StringUtils2.isEmpty(entity.getTraceId())) {
                        SysMsgManager.getConfig().openRoute(context, entity.getTraceId(), null);
                    }
                    return true;
                }
            } else if (footer != null && !StringUtils2.isEmpty(footer.getLink())) {
                SysMsgManager.getConfig().openMessageDetail(context, footer.getLink());
                if (!StringUtils2.isEmpty(entity.getTraceId())) {
                    SysMsgManager.getConfig().openRoute(context, entity.getTraceId(), null);
                }
                return true;
            }
        }

        return false;
    }

    private void markReadAndTrack(Context context, MsgMapperEntity entity) {
        if (entity == null) {
            return;
        }
        // isClick is set before the request is sent, so later taps skip the request even if it
        // fails.
        if (!entity.isClick()) {
            entity.setClick(true);
            ServiceProvider.getSysMsgService()
                    .markMessage(
                            SysMsgManager.getConfig().getUserId(),
                            entity.getMessageId(),
                            Sdk.getHostInfo().getAppName(),
                            null,
                            null,
                            true
                    ).enqueue(new Callback<StdResponse<Void>>() {
                @Override
                public void onResponse(Call<StdResponse<Void>> call, Response<StdResponse<Void>> response) {

                }

                @Override
                public void onFailure(Call<StdResponse<Void>> call, Throwable t) {
                    // Business failures log the server message; other errors only print the stack
                    // trace.
                    if (t instanceof BizFailureException) {
                        StdResponse s = ((BizFailureException) t).getBizDataCast();
                        Log.e(tag, s.getMsg());
                    } else {
                        t.printStackTrace();
                    }
                }
            });
        }
        MsgMapperEntity.Footer footer = entity.getFooter();
        String bodyLink = entity.getBodyLink();
        // Tracking needs a footer; messages without one are only marked.
        if (footer != null) {
            String link = footer.getLink();
            // Link precedence is the body link, then the footer link, then the footer temporary
            // link. For example, a null body link with footer link "a" reports "a".
            if (bodyLink != null) {
                link = bodyLink;
            } else if (link == null) {
                link = footer.getLinkTemporary();
            }

            Map<String, String> attr = new HashMap<>();
            attr.put("receiver_id", entity.getUserId());
            attr.put("protocol", link);
            attr.put("name", entity.getTitle());
            // The route is opened only when the host app name equals "cheniu".
            if (TextUtils.equals(Sdk.getHostInfo().getAppName(), "cheniu")) {
                SysMsgManager.getConfig().openRoute(context, "CHENIU_MESSAGE_SYSTEM_CARD", attr);
            }
        }
    }
}
