/*
 * Runs a list of executors in order and records, for each index, the value returned, the exception
 * thrown and the map passed to the callback. The three arrays are sized once from the list, and
 * each run overwrites the slots it touches. A failing entry never stops the loop: executeAt
 * catches the exception, or for a FailedRoute records its stored cause without running it.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RouteGroup implements Route {

    private final List<RouteExecutor<?>> routes;
    private final Object[] results;
    private final Exception[] errors;
    private final Map<String, Object>[] callbackResults;

    RouteGroup(List<RouteExecutor<?>> routes) {
        this.routes = routes;
        this.results = new Object[routes.size()];
        // Java cannot create a generic array, so a raw HashMap array is used here, unchecked.
        this.callbackResults = new HashMap[routes.size()];
        this.errors = new Exception[routes.size()];
    }

    public Integer executeAll(Context context) {
        int result = 0;
        for (int i = 0; i < routes.size(); i++) {
            // Counts the entries that ran without throwing. For example, three routes whose middle
            // one is a FailedRoute give 2, and getError(1) holds that route's exception.
            if (executeAt(context, i)) {
                result++;
            }
        }
        return result;
    }

    public Integer executeAllWithCallback(Context context, RouteCallback callback) {
        int result = 0;
        for (int i = 0; i < routes.size(); i++) {
            if (executeAt(context, i, callback)) {
                result++;
            }
        }
        return result;
    }

    @Override
    public Object execute(Context context) {
        return executeAll(context);
    }

    @Override
    public Object executeWithCallback(Context context, RouteCallback callback) {
        return executeAllWithCallback(context, callback);
    }

    public RouteMethod getMethod(int index) {
        RouteExecutor<?> r = routes.get(index);
        // Only BoundRoute entries carry a method; other entries, such as a FailedRoute, give null.
        return r instanceof BoundRoute ? ((BoundRoute<?>) r).getMethod() : null;
    }

    RouteExecutor<?> getRoute(int index) {
        return this.routes.get(index);
    }

    Map<String, Object> getParams(int index) {
        RouteExecutor<?> r = routes.get(index);
        return r instanceof BoundRoute ? ((BoundRoute<?>) r).getParams() : null;
    }

    public boolean executeAt(Context context, int index) {
        try {
            RouteExecutor r = this.routes.get(index);
            if (r instanceof FailedRoute) {
                this.results[index] = null;
                errors[index] = ((FailedRoute) r).getException();
                return false;
            }
            this.results[index] = r.execute(context);
            errors[index] = null;
            return true;
        } catch (Exception e) {
            this.results[index] = null;
            errors[index] = e;
            return false;
        }
    }

    public boolean executeAt(Context context, final int index, final RouteCallback callback) {
        try {
            RouteExecutor r = this.routes.get(index);
            if (r instanceof FailedRoute) {
                this.results[index] = null;
                errors[index] = ((FailedRoute) r).getException();
                return false;
            }
            // The wrapper stores the callback's map at this index before forwarding it, and it
            // also works with a null callback.
            this.results[index] = r.executeWithCallback(context, new RouteCallback() {
                @Override
                public void onResult(Map<String, Object> result) {
                    callbackResults[index] = result;
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            });
            // True here means only that executeWithCallback returned; getResultMap(index) changes
            // only when the callback is actually called.
            errors[index] = null;
            return true;
        } catch (Exception e) {
            this.results[index] = null;
            errors[index] = e;
            return false;

        }
    }

    public int size() {
        return this.routes.size();
    }

    public Class<? extends RouteExecutor> getRouteClass(int index) {
        return this.routes.get(index).getClass();
    }


    /**
     * Null both for a failed entry and for a route that returned null; check getError to tell them
     * apart.
     */
    public Object getResult(int index) {
        return results[index];
    }

    public Exception getError(int index) {
        return errors[index];
    }

    public Map<String, Object> getResultMap(int index) {
        return callbackResults[index];
    }

}
