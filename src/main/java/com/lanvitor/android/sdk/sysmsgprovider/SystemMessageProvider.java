/*
 * Fetches system-message categories through an asynchronous router call and hands the typed list
 * to the callback. The untyped list in the result map is serialized back to JSON and parsed into
 * SystemMessage, so its keys must match the field names. On failure, two specific codes trigger
 * the relogin route, and any other failure is ignored.
 */
package com.lanvitor.android.sdk.sysmsgprovider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.MsgListProvider;

import java.util.List;
import java.util.Map;

/**
 * 系统消息提供者
 */
public class SystemMessageProvider extends MsgListProvider<SystemMessage> {
    @Override
    public void notifyProvideListMessage(final MsgCallBack<SystemMessage> messageCallBack) {
        RouteRequest.create("MsgCenterManager", "getMessageTypeList")
                    .execute(new RouteCallback() {
                        @Override
                        public void onResult(Map<String, Object> map) {
                            // The "success" entry must be present and Boolean, because unboxing a
                            // missing entry throws NullPointerException.
                            boolean successful = (Boolean) map.get("success");
                            if (successful) {
                                List<Object> list = (List<Object>) map.get("list");
                                // A null or empty list leaves the callback uncalled.
                                if (list == null || list.isEmpty()) {
                                } else {
                                    Gson gson = new Gson();
                                    // The JSON round trip turns the untyped maps into
                                    // SystemMessage objects.
                                    String str = gson.toJson(list);

                                    List<SystemMessage> systemMessageList = gson.fromJson(str, new TypeToken<List<SystemMessage>>() {
                                    }.getType());

                                    messageCallBack.provideMessage(systemMessageList, 0);
                                }
                            } else {
                                if(map.get("code") != null){
                                    // The value must be an Integer for this cast to succeed.
                                    int code = (Integer) map.get("code");
                                    if(code == 10004 || code == 10001){
                                        // Any failure of the relogin route is swallowed.
                                        try {
                                            RouteRequest.create("mainReceiver", "relogin")
                                                        .execute();
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                        }
                    });
    }
}
