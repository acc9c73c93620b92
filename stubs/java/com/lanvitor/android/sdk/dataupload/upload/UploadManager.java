package com.lanvitor.android.sdk.dataupload.upload;

import android.util.Log;

import com.google.gson.Gson;
import com.lanvitor.android.sdk.dataupload.collect.CollectPlugin;
import com.lanvitor.android.sdk.dataupload.collect.DataPacket;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the data-upload SDK, whose collect server can't be had: register keeps each plugin
 * by the packet class it names; submit turns a packet into JSON under its plugin's code and writes
 * it to the log in place of the upload. Packets of a class no plugin names are dropped.
 */
public final class UploadManager {

    private static final String TAG = "UploadManager";
    private static final Map<Class<?>, String> CODES = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    private UploadManager() {
    }

    public static void register(CollectPlugin<?> plugin) {
        for (Type type : plugin.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == CollectPlugin.class) {
                Type packet = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (packet instanceof Class) {
                    CODES.put((Class<?>) packet, plugin.pluginCode());
                }
            }
        }
    }

    public static void submit(DataPacket packet) {
        String code = CODES.get(packet.getClass());
        if (code == null) {
            Log.w(TAG, "no plugin registered for " + packet.getClass().getName() + ", dropped");
            return;
        }
        Log.i(TAG, code + " " + GSON.toJson(packet));
    }
}
