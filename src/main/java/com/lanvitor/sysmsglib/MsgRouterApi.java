/*
 * Reports message type data to a router bridge: each method loads types through
 * SysMsgManager.loadTypes with no client name and answers through Router.getCallback, keyed by the
 * caller's handler id. Success maps carry "success" true plus either a summed unread count or one
 * entry per type, while failure maps carry only "success" false.
 */
package com.lanvitor.sysmsglib;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.sysmsglib.entity.TypeEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgRouterApi {

    /**
     * Adds up unReadCount over all returned types, so types with counts 2, 0 and 5 report an
     * unreadMessageCount of 7.
     */
    public static void loadUnreadCount(String bsId, final int callbackHandler) {
        SysMsgManager.loadTypes(null, bsId, new SysMsgManager.TypeListCallback() {
            @Override
            public void onSuccess(TypeEntity[] entitys) {
                // A successful load with a null type array sends no callback at all, so the
                // handler gets neither a success nor a failure map in that case.
                if (entitys != null) {
                    int unreadMessageCount = 0;
                    for (TypeEntity entity : entitys) {
                        unreadMessageCount = unreadMessageCount + entity.unReadCount;
                    }

                    Map<String, Object> map = new HashMap<>();
                    map.put("success", true);
                    map.put("unreadMessageCount", unreadMessageCount);
                    // The map goes back to the router under the same handler id the caller passed
                    // in, which is how the caller matches the answer to its request.
                    Router.getCallback(callbackHandler, map);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                Map<String, Object> map = new HashMap<>();
                map.put("success", false);
                Router.getCallback(callbackHandler, map);
            }
        });
    }

    /**
     * Same load as loadUnreadCount, but it returns the types themselves under "data" instead of a
     * total.
     */
    public static void loadTypeList(String bsId, final int callbackHandler) {
        SysMsgManager.loadTypes(null, bsId, new SysMsgManager.TypeListCallback() {
            @Override
            public void onSuccess(TypeEntity[] entitys) {
                if (entitys != null) {
                    // Each type becomes its own map holding code, name and unReadCount, kept in
                    // the order the server returned them.
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (TypeEntity entity : entitys) {
                        Map<String, Object> map = new HashMap<>(2);
                        map.put("code", entity.code);
                        map.put("name", entity.name);
                        map.put("unReadCount", entity.unReadCount);
                        list.add(map);
                    }

                    Map<String, Object> map = new HashMap<>(2);
                    map.put("success", true);
                    map.put("data", list);
                    Router.getCallback(callbackHandler, map);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // The error text from loadTypes is dropped; the caller learns only that the load
                // failed.
                Map<String, Object> map = new HashMap<>();
                map.put("success", false);
                Router.getCallback(callbackHandler, map);
            }
        });
    }

}
