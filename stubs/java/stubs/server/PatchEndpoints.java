/*
 * Stand-in for biz_router's patch server, which can't be had: an operator publishes routes for an
 * app (a business route and the container route it stands for), and the app's patch request is
 * answered with the routes published for the app it names, in the patch's own form.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PatchEndpoints {

    private final Map<String, List<Map<String, Object>>> routes = new ConcurrentHashMap<>();

    private PatchEndpoints() {
    }

    static PatchEndpoints install(StubServer server) {
        PatchEndpoints endpoints = new PatchEndpoints();
        server.route("/api/v1/publish/bizRoutePatch", endpoints::patch);
        return endpoints;
    }

    /** Publishes a route for the app (type 0 native, 1 H5, 2 RN); a later one for the same business route replaces it in the app. */
    public void publish(String app, String bizRoute, String containerRoute, int type) {
        List<Map<String, Object>> list = routes.computeIfAbsent(app, a -> new ArrayList<>());
        synchronized (list) {
            Map<String, Object> route = new LinkedHashMap<>();
            route.put("bizRoute", bizRoute);
            route.put("containerRoute", containerRoute);
            route.put("objectId", list.size() + 1);
            route.put("type", type);
            list.add(route);
        }
    }

    private Object patch(StubServer.Request r) {
        List<Map<String, Object>> list = routes.getOrDefault(String.valueOf(r.param("app")), new ArrayList<>());
        Map<String, Object> patch = new LinkedHashMap<>();
        patch.put("app", r.param("app"));
        patch.put("bundleId", "patch");
        synchronized (list) {
            patch.put("patchId", String.valueOf(list.size()));
            patch.put("desc", "routes published for " + r.param("app"));
            patch.put("routes", new ArrayList<>(list));
        }
        return patch;
    }
}
