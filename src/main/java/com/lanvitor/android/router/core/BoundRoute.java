/*
 * Pairs a RouteMethod with the argument map it will be invoked with. The constructor stores a
 * fresh id from Router's code generator in that map under "__RouterId__", and executeWithCallback
 * uses that id to register the callback before running.
 */
package com.lanvitor.android.router.core;

import android.content.Context;
import android.support.annotation.NonNull;

import java.lang.reflect.Type;
import java.util.Map;

public class BoundRoute<T> implements Route<T> {
    @Override
    public T execute(Context context) {
        // The context stays in the map only for the length of the call; the finally block removes
        // it again, even when invoke throws.
        params.put(Router.Param.Context, context);
        try {
            return (T) method.invoke(params);
        } catch (Exception e) {
            Router.notifySpecError(e, method);
            throw e;
        } finally {
            params.remove(Router.Param.Context);
        }
    }

    @Override
    public T executeWithCallback(Context context, RouteCallback callback) {
        int routerId = (int) params.get("__RouterId__");
        Router.ResultCallbackRegistry.register(routerId, callback);
        return execute(context);
    }

    protected final RouteMethod method;
    protected final Map<String, Object> params;

    BoundRoute(@NonNull RouteMethod method, @NonNull Map<String, Object> params) {
        // The map is kept, not copied, so later changes made by callers reach this route.
        params.put("__RouterId__", Router.getCodeGenerator().nextCode(method));
        this.method = method;
        this.params = params;
    }


    @NonNull
    public final RouteMethod getMethod() {
        return method;
    }


    @NonNull
    final Map<String, Object> getParams() {
        return params;
    }

    @NonNull
    public final Type getGenericType() {
        return method.getGenericType();
    }

    public int getRouterId() {
        return (int) params.get("__RouterId__");
    }
}
