/*
 * Writes a host table into the shared preferences file the app reads its debug host choice from,
 * sending every host key to a local URL. For hosts that have no such setting, it adds an OkHttp
 * interceptor through NetworkSdk's configuration instead, which rewrites matching requests to the
 * local server. Every method must run before the app starts, because the table and the client
 * configuration are read at that point.
 */
package com.lanvitor.jupiter;

import android.content.Context;

import com.google.gson.Gson;
import com.lanvitor.android.sdk.network.NetworkSdk;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Points the app at a local server through its own host configuration: the debug host choice that
 * SCConfig keeps (what its environment picker saves), every host key the app reads set to the URL.
 */
public final class LocalHosts {

    /**
     * These keys get the URL exactly as given, with any trailing slash kept.
     */
    private static final String[] KEYS = {"aolai", "qiachat", "nantian", "jptHtml", "jptH5", "mHtml", "sso", "second", "host", "msgcenter"};

    /** Hosts whose paths are appended after a "/": given without the trailing one. */
    private static final String[] BARE_KEYS = {"piebridge", "upgrade"};

    private static final String PATCH_SERVER = "https://patch-server.example/api/v1/publish/bizRoutePatch";

    private LocalHosts() {
    }

    public static void pointAt(Context context, String url) {
        pointAt(context, url, url);
    }

    /** As pointAt, with the chat host (qiachat) on its own server. */
    public static void pointAt(Context context, String url, String chatUrl) {
        // A LinkedHashMap keeps insertion order, so the JSON lists keys in this order. The loop
        // first gives qiachat the main URL, and the next line replaces it with chatUrl.
        Map<String, String> hosts = new LinkedHashMap<>();
        for (String key : KEYS) {
            hosts.put(key, url);
        }
        hosts.put("qiachat", chatUrl);
        String bare = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        for (String key : BARE_KEYS) {
            hosts.put(key, bare);
        }
        // biz_router's patch server is mapped by its URL
        hosts.put(PATCH_SERVER, bare + "/api/v1/publish/bizRoutePatch");
        // commit writes synchronously, so the table is stored before this method returns and
        // before the app starts reading it.
        context.getSharedPreferences("testCenterHosts.db", Context.MODE_PRIVATE).edit()
                .putString("testCenterHosts", new Gson().toJson(hosts)).commit();
    }

    /**
     * The host picker's config centre has no host setting (SCConfig names its URL): its requests
     * are sent to the local server instead, through the app's own network configuration. Call it
     * before the app starts (the client is built then).
     */
    public static void configCenterAt(String url) {
        sendHostsTo(url, "config.center.example");
    }

    /**
     * The pay module's order and cashier hosts (pay.api.ServerUrls, one per build type) have no host
     * setting either: its requests go through the app's client too and are sent to the local server
     * the same way. Call it before the app starts.
     */
    public static void payAt(String url) {
        sendHostsTo(url, "order-api.dev.example", "pay.dev.example");
    }

    /**
     * HttpUrl.get throws IllegalArgumentException on a malformed URL right here, before anything
     * is registered. Each call adds one more configuration and interceptor, so calling it twice
     * adds two.
     */
    private static void sendHostsTo(String url, final String... hosts) {
        final HttpUrl local = HttpUrl.get(url);
        final java.util.List<String> named = java.util.Arrays.asList(hosts);
        NetworkSdk.addConfiguration(new NetworkSdk.OnConfig() {
            @Override
            public void onOkHttpConfig(OkHttpClient.Builder builder) {
                builder.addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
                        Request request = chain.request();
                        // Requests are matched on host name alone, whatever their scheme or port.
                        // Only the scheme, host and port are replaced, so a request to
                        // pay.dev.example/x?y reaches the local server with its path /x?y and its
                        // headers kept.
                        if (named.contains(request.url().host())) {
                            HttpUrl to = request.url().newBuilder().scheme(local.scheme()).host(local.host()).port(local.port()).build();
                            request = request.newBuilder().url(to).build();
                        }
                        return chain.proceed(request);
                    }
                });
            }
        });
    }
}
