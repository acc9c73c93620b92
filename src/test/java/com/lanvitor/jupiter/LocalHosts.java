package com.lanvitor.jupiter;

import android.content.Context;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Points the app at a local server through its own host configuration: the debug host choice that
 * SCConfig keeps (what its environment picker saves), every host key the app reads set to the URL.
 */
public final class LocalHosts {

    private static final String[] KEYS = {"aolai", "qiachat", "nantian", "jptHtml", "jptH5", "mHtml", "sso", "second", "host", "msgcenter"};

    /** Hosts whose paths are appended after a "/": given without the trailing one. */
    private static final String[] BARE_KEYS = {"piebridge", "upgrade"};

    private LocalHosts() {
    }

    public static void pointAt(Context context, String url) {
        Map<String, String> hosts = new LinkedHashMap<>();
        for (String key : KEYS) {
            hosts.put(key, url);
        }
        for (String key : BARE_KEYS) {
            hosts.put(key, url.endsWith("/") ? url.substring(0, url.length() - 1) : url);
        }
        context.getSharedPreferences("testCenterHosts.db", Context.MODE_PRIVATE).edit()
                .putString("testCenterHosts", new Gson().toJson(hosts)).commit();
    }
}
