/*
 * Lazily creates one shared Gson on first use. Double-checked locking on the volatile field makes
 * concurrent callers receive the same instance.
 */
package com.lanvitor.jupiter.util;

import com.google.gson.Gson;

public class GsonHolder {
    private static volatile Gson gson;

    private GsonHolder(){}

    public static Gson getGson(){
        if(gson == null){
            synchronized (GsonHolder.class){
                if (gson == null){
                    gson = new Gson();
                }
            }
        }
        return gson;
    }
}
