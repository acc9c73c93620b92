/*
 * Route table deserialized from bundle or patch JSON. fillRouterMap turns each route into a
 * ProtocolHandler stored in BizRouter.ROUTER_MAP under its bizRoute, carrying the container
 * template and its type of NATIVE, H5 or RN.
 */
package com.lanvitor.biz_router;

import com.lanvitor.android.router.core.QueryParams;
import com.lanvitor.android.router.core.Uri;

import java.util.HashMap;
import java.util.List;

public class RouterDTO {
    public static final int NATIVE = 0;
    public static final int H5 = 1;
    public static final int RN = 2;

    public String app;
    public String bundleId;
    public String patchId;
    public String desc;
    public List<Router> routes;

    public void fillRouterMap() throws Exception {
        if (routes != null) {
            for (Router route : routes) {
                ProtocolHandler handler = new ProtocolHandler();
                Uri url = Uri.parse(route.containerRoute);

                handler.container_route = route.containerRoute;
                handler.type = route.type;

                List<String> query_key_values = QueryParams.splitQuery(url.getQuery());
                handler.paramsMap = new HashMap<>();
                for (int i = 0; i < query_key_values.size(); i += 2) {
                    String key = query_key_values.get(i);
                    String value = query_key_values.get(i + 1);
                    // Indexed value to name, so the template query "x={id}" gives {"{id}"→"x"},
                    // letting ProtocolHandler delete a missing placeholder's whole parameter.
                    handler.paramsMap.put(value, key);
                }
                BizRouter.ROUTER_MAP.put(route.bizRoute, handler);
            }
        }
    }

    public static class Router {
        public String bizRoute;
        public String containerRoute;
        public int objectId;
        public int type;
    }
}
