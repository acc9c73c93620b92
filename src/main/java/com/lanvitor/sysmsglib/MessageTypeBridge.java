/*
 * Answers router requests about message types. Each method starts an asynchronous call with the
 * current user and app name, and sends its result back to the waiting caller through
 * Router.getCallback under the routerId it was given. Every outcome produces exactly one map whose
 * success key tells success from failure. All failures go through failure(), which adds the
 * server's code and msg when it can. Deleting a type also tells the registered refresh listeners
 * to reload.
 */
package com.lanvitor.sysmsglib;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.sysmsglib.entity.TypeEntity;
import com.lanvitor.sysmsglib.entity.TypeWrapperEntity;
import com.lanvitor.sysmsglib.network.ServiceProvider;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.ext.BizFailureException;
import retrofit2.ext.bean.StdResponse;

/**
 * The message types of the app for a router caller (the chat list's system-message rows):
 * {success, list, code}; and deleting a type.
 */
public class MessageTypeBridge {

    /**
     * On success the map holds success true, the body's code, and list, a List of TypeEntity that
     * is empty rather than null when the server sends no data.
     */
    public static void fetchTypeList(final int routerId) {
        ServiceProvider.getSysMsgService()
                .typeList(SysMsgManager.getConfig().getUserId(), Sdk.getHostInfo().getAppName(), null,
                        Sdk.getHostInfo().getAppName(), false, false, null, null)
                .enqueue(new Callback<StdResponse<TypeWrapperEntity>>() {
                    @Override
                    public void onResponse(Call<StdResponse<TypeWrapperEntity>> call,
                            Response<StdResponse<TypeWrapperEntity>> response) {
                        StdResponse<TypeWrapperEntity> body = response.body();
                        // An HTTP error and a missing body are answered the same way, with only
                        // success false, because failure(null) adds no code or msg.
                        if (!response.isSuccessful() || body == null) {
                            Router.getCallback(routerId, failure(null));
                            return;
                        }
                        TypeEntity[] types = body.getData() == null ? null : body.getData().list;
                        Map<String, Object> map = new HashMap<>();
                        map.put("success", true);
                        map.put("code", body.getCode());
                        // Arrays.asList gives a fixed-size view backed by the array, so the caller
                        // can read the list but cannot add to it or remove from it.
                        map.put("list", types == null ? Collections.emptyList() : Arrays.asList(types));
                        Router.getCallback(routerId, map);
                    }

                    @Override
                    public void onFailure(Call<StdResponse<TypeWrapperEntity>> call, Throwable t) {
                        Router.getCallback(routerId, failure(t));
                    }
                });
    }

    public static void deleteMsgType(final int routerId, String code) {
        ServiceProvider.getSysMsgService()
                .deleteType(SysMsgManager.getConfig().getUserId(), Sdk.getHostInfo().getAppName(), code)
                .enqueue(new Callback<StdResponse<Void>>() {
                    @Override
                    public void onResponse(Call<StdResponse<Void>> call, Response<StdResponse<Void>> response) {
                        // Success here depends only on the HTTP status; the code inside the
                        // response body is not read.
                        if (!response.isSuccessful()) {
                            Router.getCallback(routerId, failure(null));
                            return;
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("success", true);
                        Router.getCallback(routerId, map);
                        // Listeners are told only after the caller has its answer, so any open
                        // type list reloads its types after the delete.
                        SysMsgManager.notifyRefreshListeners();
                    }

                    @Override
                    public void onFailure(Call<StdResponse<Void>> call, Throwable t) {
                        Router.getCallback(routerId, failure(t));
                    }
                });
    }

    /**
     * Only a BizFailureException that carries a parsed response adds code and msg. For example, a
     * timeout yields just {success=false}, while a business rejection also carries the server's
     * code and message.
     */
    private static Map<String, Object> failure(Throwable t) {
        Map<String, Object> map = new HashMap<>();
        map.put("success", false);
        if (t instanceof BizFailureException) {
            StdResponse<?> bizData = ((BizFailureException) t).getBizDataCast();
            if (bizData != null) {
                map.put("code", bizData.getCode());
                map.put("msg", bizData.getMsg());
            }
        }
        return map;
    }
}
