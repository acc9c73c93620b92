/*
 * Caches one SpfHelper per file name for the whole process, creating each on first request with
 * the context from LogSettings.getContext. Lookups need no lock once a name is cached. Creation is
 * guarded by a lock on the map, so each name gets a single helper even when threads race.
 * getGlobal is the entry point for the name "Global".
 */
package com.lanvitor.apps.destiny.util;

import com.lanvitor.spmlibrary.data.spf.SpfHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoggerFactory {

    private static final Map<String, SpfHelper> INSTANCES = new ConcurrentHashMap<String, SpfHelper>();

    public static SpfHelper getGlobal() {
        return get("Global");
    }

    public static SpfHelper get(String filename) {
        // ConcurrentHashMap rejects null keys, so a null filename throws NullPointerException.
        SpfHelper instance = INSTANCES.get(filename);
        if (instance == null) {
            synchronized (INSTANCES) {
                // Rechecked under the lock so that a helper created by another thread in the
                // meantime is reused.
                if ((instance = INSTANCES.get(filename)) == null) {
                    // The context is read only at creation, so each cached helper keeps the
                    // context that was current when its name was first requested.
                    instance = new SpfHelper(LogSettings.getContext(), filename);
                    INSTANCES.put(filename, instance);
                }
            }
        }
        return instance;
    }
}
