/*
 * Lazily fetches one shared Gson instance from ServiceLocator with double-checked locking.
 * volatile makes it visible to other threads once set, and a null result makes the next call look
 * it up again.
 */
package com.lanvitor.jupiter.helper;

import com.google.gson.Gson;
import com.lanvitor.android.utils.ServiceLocator;

public class GsonHolder {

    private GsonHolder() {
    }

    private static volatile Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            synchronized (GsonHolder.class) {
                if (gson == null) {
                    gson = ServiceLocator.getInstance().get(Gson.class);
                }
            }
        }
        return gson;
    }
}
