/*
 * Helpers over the Router library for opening a route URI, opening it with parameters, opening it
 * for a result code, and building query strings from maps. Empty URIs are ignored, and router
 * exceptions are printed rather than thrown. buildQuery turns nested maps and lists into JSON text
 * before URL-encoding each value, and toQueryString is its deprecated alias.
 */
package com.lanvitor.apps.destiny.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanvitor.android.router.core.Router;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 路由相关工具类
 */
public class RouterUtils {

    /**
     * 跳转到路由地址对应的页面
     */
    public static void navigate(Context context, String uri) {
        if (!TextUtils.isEmpty(uri)) {
            try {
                // The router's parser turns the URI into intents, and all of them are opened.
                Router.openIntents(context, Router.getParser().parse(uri));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转到路由地址对应的页面，并传递参数
     */
    public static void navigateWithParams(Context context, String uri, Map params) {
        if (!TextUtils.isEmpty(uri)) {
            try {
                // With no parameters, the URI is opened as given.
                if (params == null || params.entrySet().size() <= 0) {
                    Router.open(context, uri);
                } else {
                    Router.open(context, String.format("", uri, toQueryString(params)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转到路由地址对应的页面，并获取返回值
     *
     * @return 返回获取数据的code
     */
    public static int navigateForResult(Context context, String uri) {
        if (!TextUtils.isEmpty(uri)) {
            try {
                // The cast succeeds only for routes parsed into an ActivityRequest. Any other
                // route type throws, is caught, and gives -1.
                com.lanvitor.android.router.core.ActivityRequest request = (com.lanvitor.android.router.core.ActivityRequest) Router.parseRoute(uri);
                return request.launch(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Also returned for a null or empty uri.
        return -1;
    }

    /**
     * 给跳转地址路由的url尾部拼上参数
     *
     * @return 新的路由url地址
     */
    public static String appendParams(String uri, Map params) {
        if (params != null && params.size() > 0) {
            // Uses "&" when the URI already has a query. For example, "page?x=1" with y=2 gives
            // "page?x=1&y=2", and "page" gives "page?y=2".
            return uri + (uri.contains("?") ? "&" : "?") + toQueryString(params);
        }
        return uri;
    }

    @Deprecated
    public static String toQueryString(Map map) {
        // Delegates unchanged.
        return buildQuery(map);
    }

    /**
     * 转换成QueryString的格式
     *
     * @param map
     * @return
     */
    public static String buildQuery(Map map) {
        if (map == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // Pairs follow the map's own iteration order, and keys are appended without encoding.
        for (Object key : map.keySet()) {
            sb.append(key).append("=");
            try {
                Object value = map.get(key);
                // Map and List values become JSON text, and other values go through
                // String.valueOf, so null becomes "null". Each value is then URL-encoded in UTF-8,
                // so "b c" becomes "b+c".
                if (value instanceof Map) {
                    value = new JSONObject((Map) value).toString();
                } else if (value instanceof List) {
                    value = new JSONArray((List) value).toString();
                } else {
                    value = String.valueOf(value);
                }
                sb.append(URLEncoder.encode((String) value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Every pair ends with "&", so the last character is cut off below. An empty map gives
            // "".
            sb.append("&");
        }
        return sb.toString().length() > 0 ? sb.toString().substring(0, sb.length() - 1) : "";
    }
}
