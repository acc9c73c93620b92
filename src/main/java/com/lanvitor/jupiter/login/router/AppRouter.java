package com.lanvitor.jupiter.login.router;

import android.content.Context;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteExecutor;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.router.core.Router;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AppRouter {

    public static volatile AppRouter instance;

    private AppRouter(){}

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock make
     * sure only one instance is created even if threads race on first use.
     */
    public static AppRouter getInstance(){

        if (instance == null){
            synchronized (AppRouter.class){
                if (instance == null){
                    instance = new AppRouter();
                }
            }
        }
        return instance;
    }

    /**
     * track event
     */
    public void trackEvent(Context context, String typeId) {
        Map<String, Object> routeData = new HashMap<>();
        routeData.put("typeId", typeId);
        Router.openIntents(context,
                RouteIntent.createWithParams("trackerReceiver", "track", routeData));
    }

    /**
     * 友盟事件统计
     */
    public static void trackMobEvent(String eventId, Map<String, String> attributes) {
        RouteRequest.create("MobClick", "mapEvent")
                .addParam("name", eventId)
                .addParam("attributes", attributes)
                .execute();
    }

    /**
     * track event with extras
     */
    public void trackEventWithExtras(Context context, String typeId, Map<String, String> extras) {
        Map<String, Object> routeData = new HashMap<>();
        routeData.put("typeId", typeId);
        // A null extras map leaves extMap out of the route data entirely rather than adding a null
        // entry.
        if (extras != null) {
            routeData.put("extMap", extras);
        }
        Router.openIntents(context,
                RouteIntent.createWithParams("trackerReceiver", "track", routeData));
    }

    /**
     * open web view
     */
    public int openWebView(Context context, String url) {
        // -1 is returned only if UTF-8 encoding throws; otherwise the Router.open result is passed
        // through. The url is percent-encoded so its own query characters stay inside the url
        // parameter.
        int result = -1;

        try {
            result = Router.open(context, "jpt://open/webv?url=" + URLEncoder.encode(url, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * open web view
     */
    public void openWebViewWithCallback(Context context, String url, RouteCallback callback) {
        try {
            // If encoding fails, the callback is never invoked.
            RouteExecutor<?> request = Router.parseRoute("jpt://open/webv?url=" + URLEncoder.encode(url, "UTF-8"));
            request.executeWithCallback(context, callback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * start main activity
     */
    public void startMainActivity(Context context) {
        Router.open(context, "jpt://startAC/mainReceiver");
    }

    /**
     * 获取channel
     */
    public String getChannel() {
        String ret;
        try {
            // Executes with a null context; any exception from parsing, executing or the String
            // cast falls back to the fixed default channel.
            ret = (String) Router.parseRoute("jpt://getChannel/appReceiver")
                    .execute(null);
        } catch (Exception e) {
            e.printStackTrace();
            ret = "tangeche";
        }

        return ret;
    }

    /**
     * 获取spm
     */
    public String getSpm() {
        String spm;

        try {
            // Same fallback pattern as getChannel, with a fixed placeholder spm.
            spm = (String) Router.parseRoute("jpt://getSpm/appReceiver")
                    .execute(null);
        } catch (Exception e) {
            e.printStackTrace();
            spm = "0.0.0.0";
        }

        return spm;
    }
}
