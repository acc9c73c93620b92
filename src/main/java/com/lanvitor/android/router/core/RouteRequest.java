/*
 * Builds and runs a call to one BoundRoute. Routes are found through Router, and parameters are
 * checked against the method's declared types, converted when needed and written straight into the
 * route's own argument map. The router id is read once at construction and written back before
 * each execute, because clearParams or addParam can remove or overwrite that entry.
 */
package com.lanvitor.android.router.core;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class RouteRequest {
    private final BoundRoute<?> route;
    private final Integer routerId;

    @NonNull
    public static RouteRequest[] createRoutes(String intent) {
        RouteRequest[] requests;
        Route route = Router.resolve(intent);
        if (route instanceof BoundRoute) {
            requests = new RouteRequest[1];
            requests[0] = new RouteRequest((BoundRoute<?>) route);
        } else if (route instanceof RouteGroup) {
            RouteGroup group = (RouteGroup) route;
            requests = new RouteRequest[group.size()];
            for (int i = 0; i < group.size(); i++) {
                RouteExecutor r = group.getRoute(i);
                if (r instanceof BoundRoute) {
                    requests[i] = new RouteRequest((BoundRoute<?>) r);
                } else {
                    requests[i] = null;
                }
            }
        } else {
            throw new UnsupportedOperationException("should never happen");
        }
        return requests;
    }

    public static BoundRoute<?> findRoute(String moduleName, String methodName) {
        // A fresh mutable map is passed because the route keeps it and later stores its id and
        // every added parameter in it.
        RouteIntent intent = RouteIntent.createWithParams(moduleName, methodName, new HashMap<String, Object>());
        Route route = Router.resolveIntents(intent);
        if (route instanceof BoundRoute) {
            return (BoundRoute<?>) route;
        } else {
            throw new UnsupportedOperationException("should never happen");
        }

    }

    @NonNull
    public static RouteRequest create(String moduleName, String methodName) {
        return new RouteRequest(findRoute(moduleName, methodName));
    }

    @NonNull
    public static RouteRequest fromIntent(RouteIntent intent) {
        // Typed params are added before raw ones, so a raw value for the same name overwrites the
        // typed one.
        return new RouteRequest(findRoute(intent.getModuleName(), intent.getMethodName()))
                .addParams(intent.getParams())
                .addParams(intent.getRawParams());
    }

    private RouteRequest(@NonNull BoundRoute<?> route) {
        this.route = route;
        this.routerId = (int) this.route.params.get("__RouterId__");
    }

    public RouteRequest addParam(String name, Object value) {
        RouteMethod.RouteParam param = route.method.findParam(name);
        if (param == null) {
            // Names the method does not declare are printed to standard output and stored without
            // any type check.
            System.out.println("redundant param: " + name);
            route.params.put(name, value);
        } else {
            if (value == null) {
                route.params.put(name, null);
                return this;
            }
            // A value already of the parameter's raw type is stored as is. Anything else, for
            // example the string "5" for an Integer parameter, goes through Router's converter.
            if (RouterUtils.getRawClass(param.getType()).isInstance(value)) {
                route.params.put(name, value);
            } else {
                try {
                    Object result = Router.getConverter().convertValue(param.getType(), name, value);
                    route.params.put(name, result);
                } catch (Exception e) {
                    // The failure is reported with the name and the value, then wrapped in an
                    // IllegalArgumentException.
                    Router.notifyParamError(e, Arrays.asList(name, value.toString()), route.method);
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return this;
    }

    public RouteRequest addParams(List<String> params) {
        if (params != null) {
            // the list holds alternating names and values
            Map<String, Object> paramsMap = new HashMap<>();
            Iterator<String> iter = params.iterator();
            while (iter.hasNext()) {
                // Pairs are read two at a time; for example, [a, 1, b, 2] gives {a=1, b=2}. An odd
                // count makes the last next() throw NoSuchElementException, and a repeated name
                // keeps its later value.
                paramsMap.put(iter.next(), iter.next());
            }
            addParams(paramsMap);
        }
        return this;
    }

    public RouteRequest addParams(Map<String, Object> params) {
        if (params != null) {
            for (Map.Entry<String, Object> entry :
                    params.entrySet()) {
                addParam(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public RouteRequest clearParams() {
        // This also removes the __RouterId__ entry, which the execute methods put back.
        route.params.clear();
        return this;
    }

    public RouteIntent toIntent() {
        return RouteIntent.createWithParams(route.method.getModule().getModuleName(), route.method.getName(), route.params);
    }

    public int getRouterId() {
        return routerId;
    }

    public <T> T execute() {
        route.params.put("__RouterId__", routerId);
        return (T) route.execute(null);
    }

    public <T> T execute(Context context) {
        route.params.put("__RouterId__", routerId);
        return (T) route.execute(context);
    }

    public <T> T execute(RouteCallback callback) {
        return execute((Context) null, callback);
    }

    @SuppressWarnings("unchecked")
    public <T> T execute(Context context, RouteCallback callback) {
        if (callback != null) {
            // The callback is registered under this request's id before running; a null callback
            // registers nothing.
            Router.ResultCallbackRegistry.register(routerId.intValue(), callback);
        }
        return (T) execute(context);
    }
}
