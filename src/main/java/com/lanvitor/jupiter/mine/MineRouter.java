package com.lanvitor.jupiter.mine;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.apps.destiny.util.RouterUtils;

import io.reactivex.Observable;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MineRouter {
    public static final int DEFAULT_TAB = 1;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile MineRouter instance;

    private MineRouter() {
    }

    public static MineRouter getInstance() {
        // The unlocked check keeps later calls cheap, and the second check inside the lock stops
        // two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (MineRouter.class) {
                if (instance == null) {
                    instance = new MineRouter();
                }
            }
        }
        return instance;
    }

    public void loginDispatch(final Context context, final RouteCallback callback) {
        Router.parseRoute("jpt://open/loginDispatch").executeWithCallback(context, new RouteCallback() {
            @Override
            public void onResult(Map<String, Object> map) {
                // The caller's callback runs only when the result map holds success true; a false
                // or missing flag, or a null callback, means nothing is called.
                Boolean success = (Boolean) map.get("success");
                if (success != null && success && callback != null) {
                    callback.onResult(map);
                }
            }
        });
    }

    public Fragment getMsgBarFragment(Context context, String trackId) {
        Fragment fragment = null;

        try {
            // Any failure is swallowed and null is returned, so callers must check the fragment.
            fragment = (Fragment) Router.parseRoute(String.format("jpt://newInstance/msgBarFragment?trackId=%s", trackId)).execute(context);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return fragment;
    }

    public Fragment getMsgBarFragment(Context context, String trackId, HashMap<String, Object> params) {
        Fragment fragment = null;

        try {
            Map<String, Object> extras = new HashMap<>();
            extras.put("trackId", trackId);
            extras.put("params", params);
            // The parameters travel as a map instead of in a URL string, so the nested map needs
            // no encoding.
            RouteIntent t = RouteIntent.createWithParams("msgBarFragment", "newInstance", extras);
            fragment = (Fragment) Router.buildRoute(t).execute(context);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return fragment;
    }

    /**
     * 获取登出事件
     */
    public Observable<Object> observeLogout(Context context) throws Exception {
        // The route result is cast to an Observable unchecked, and exceptions from routing reach
        // the caller.
        Observable<Object> observer = (Observable<Object>) Router.parseRoute("jpt://logout/loginReceiver").execute(context);
        return observer;
    }

    public void openWebView(Context context, String url)  {
        try {
            // The URL is percent-encoded so its own query stays inside the url parameter; a&b
            // becomes a%26b. Encoding or routing errors are swallowed.
            Router.open(context, "jpt://open/webv?url=" + URLEncoder.encode(url, "UTF-8"));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public void openWebViewFullScreen(Context context, String fullUrl, int toFullScreen) {
        try {
            // toFullScreen is appended as a plain number after the encoded URL.
            Router.open(context, "jpt://open/webv?url=" + URLEncoder.encode(fullUrl, "UTF-8") + "&isFullScreen=" + toFullScreen);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }
    /**
     * 页面安全跳转,页面不一定存在,不需要拼接参数
     */
    public void openPageSafely(Context context, String pageUrl) {
        try {
            RouterUtils.navigate(context, pageUrl);

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * 打开主Tab
     */
    public void openMainTab(Context context) {
        // The main screen is opened first, and then asked to switch to DEFAULT_TAB, which is index
        // 1.
        Router.open(context, "jpt://startAC/mainReceiver");
        Router.open(context, "jpt://switchTab/mainReceiver?index=" + DEFAULT_TAB);
    }

    /**
     * 支付
     * @param orderCode 订单号
     * @param payerId 用户id
     * @param payerType 用户类型
     */
    public void pay(Context context, String amount, String orderCode, String payerId, String payerType) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("amount", amount);
        parameters.put("orderCode", orderCode);
        parameters.put("payerId", payerId);
        parameters.put("payerType", payerType);
        RouterUtils.navigateWithParams(context, "jpt://pay/payReceiver", parameters);
    }

    public void openPage(Context context,String acName){
        RouterUtils.navigate(context,acName);
     }

    public void resetMainState(Context context) {
        RouteRequest.create("mainReceiver", "clearUserInfo").execute(context);
        // User info is cleared first, then the main screen switches to tab 0.
        RouteRequest.create("mainReceiver", "switchTab").addParam("index", 0).execute(context);
    }

    public void track(Context context, String trackId, Map<String, Object> params) {
        Map<String, Object> trackParams = new HashMap<>();
        trackParams.put("typeId", trackId);
        trackParams.put("extMap", params);

        RouteIntent intent = RouteIntent.createWithParams("trackerReceiver", "track", trackParams);
        Router.openIntents(context, intent);
    }

    public void openShopIndex(Context context, String shopId) {
        Router.open(context, "jpt://open/shopIndex?store=" + shopId);
    }

    public void openShop(Context context, String shopCode) {
        RouteRequest.create("shopDetail", "open").addParam("shopCode", shopCode).execute(context);
    }

    public void openMallList(Context context) {
        // Uses the same index 1 as DEFAULT_TAB.
        RouteRequest.create("mainReceiver", "switchTab").addParam("index", 1).execute(context);
    }

    public void trackPageStart(String pageName, int pageType) {
        String url = String.format("jpt://onPageStart/trackerReceiver?page=%s&pageType=%s", pageName, pageType);
        // Tracking routes are opened without a context.
        Router.open(null, url);
    }

    public void trackPageEnd(String pageName, int pageType) {
        String url = String.format("jpt://onPageEnd/trackerReceiver?page=%s&pageType=%s", pageName, pageType);
        Router.open(null, url);
    }

    public void checkUpdate() {
        Router.open(null, "jpt://hasUpdate/updater");
    }

    public void openBindCard(Context context, long orderId){
        // The props value is JSON built by concatenation; an orderId of 42 gives
        // {"(orderId)":"42","(hadBindCard)":1}.
        String uri = "jpt://open/reactnative?module=DSTBindCard&props={\"(orderId)\":\"" + orderId + "\",\"(hadBindCard)\":1}";
        Router.open(context, uri);
    }

    public void switchShopMode(Context context, boolean isShopMode) {
        // The boolean is written into the URL as true or false.
        String url = "jpt://switchMode/mainReceiver?isShopMode=" + isShopMode;
        Router.open(context, url);
    }

    public void showCoinsAnim(Context context, int coins) {
        String url = "jpt://open/coinsAnim?integration=" + coins;
        Router.open(context, url);
    }

}
