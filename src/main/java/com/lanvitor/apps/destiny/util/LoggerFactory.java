package com.lanvitor.apps.destiny.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoggerFactory {

    private static final Map<String, LocalStore> INSTANCES = new ConcurrentHashMap<String, LocalStore>();

    public static LocalStore getGlobal() {
        return get("Global");
    }

    public static LocalStore get(String filename) {
        LocalStore instance = INSTANCES.get(filename);
        if (instance == null) {
            synchronized (INSTANCES) {
                if ((instance = INSTANCES.get(filename)) == null) {
                    instance = new LocalStore(LogSettings.getContext(), filename);
                    INSTANCES.put(filename, instance);
                }
            }
        }
        return instance;
    }
}
