/*
 * Handles page navigation requests from the web page. The method string and the page's parameter
 * map are merged into one URL, and RouteRequest.createRoutes splits it into routes. Each route is
 * executed with a callback that completes the same response with the route's result map. Each
 * route id is tracked until its callback runs, and closeAll passes every tracked id to
 * Router.getCallback. Both register methods behave the same and differ only in their log tag.
 */
package com.lanvitor.jupiter.webview.handler;

import android.content.Context;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.webview.ResponseWrapper;
import com.lanvitor.android.webview.component.JsBridgeComponent;
import com.lanvitor.apps.destiny.util.DestinyLog;
import com.lanvitor.apps.destiny.util.RouterUtils;
import com.lanvitor.jupiter.webview.ui.JupiterWebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 跳转页面
 */

public class PageOpenHandler implements JsBridgeComponent {
    private Context context;
    /**
     * Route ids still waiting for a result. They are added before execute and removed at the end
     * of that route's callback.
     */
    private List<Integer> openedRouteIds = new ArrayList<>();

    public PageOpenHandler(Context context) {
        this.context = context;

    }

    @Override
    public void registerHandler(String method, final ResponseWrapper<Map, Object> response) {
        DestinyLog.info("onOpenVC: protocol = [" + method + "], data = [" + response.getValue() + "]");
        String url = RouterUtils.appendParams(method, response.getValue());
        RouteRequest[] routes;
        try {
            routes = RouteRequest.createRoutes(url);
            // A null array or a null entry is skipped silently, which leaves the response
            // uncompleted.
            if (routes != null) {
                for (RouteRequest route : routes) {
                    if (route != null) {
                        final int routerId = route.getRouterId();
                        openedRouteIds.add(routerId);
                        route.execute(context, new RouteCallback() {
                            @Override
                            public void onResult(Map<String, Object> data) {
                                response.complete(data);
                                Router.getCallback(routerId);
                                // Removed by value with Integer.valueOf, so the id is matched
                                // rather than used as a list index.
                                openedRouteIds.remove(Integer.valueOf(routerId));
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerAsyncHandler(String method, final ResponseWrapper<Map, Object> response) {
        DestinyLog.info("onOpenSV: protocol = [" + method + "], data = [" + response.getValue() + "]");
        String url = RouterUtils.appendParams(method, response.getValue());
        RouteRequest[] routes;
        try {
            routes = RouteRequest.createRoutes(url);
            if (routes != null) {
                for (RouteRequest route : routes) {
                    if (route != null) {
                        final int routerId = route.getRouterId();
                        openedRouteIds.add(routerId);
                        route.execute(context, new RouteCallback() {
                            @Override
                            public void onResult(Map<String, Object> data) {
                                response.complete(data);
                                Router.getCallback(routerId);
                                openedRouteIds.remove(Integer.valueOf(routerId));
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Class<?> getBridgeClass() {
        // Reports JupiterWebViewActivity as the class this bridge belongs to.
        return JupiterWebViewActivity.class;
    }

    /**
     * Does not clear openedRouteIds, so ids remain until their callbacks run.
     */
    public void closeAll() {
        for (int i = 0; i < openedRouteIds.size(); i++) {
            Router.getCallback(openedRouteIds.get(i));
        }
    }
}
