/*
 * Runs a list of RouteInterceptor objects as a chain, where each chain object points at one
 * position in the shared list. proceed gives the interceptor at that position a new chain one step
 * further along. That new chain carries the intents passed to proceed rather than the stored ones,
 * so an interceptor can replace them. An Exception thrown by an interceptor, a null result, or
 * running past the list's end each produce a FailedRoute instead.
 */
package com.lanvitor.android.router.core;

import java.util.List;

final class RealInterceptorChain implements RouteInterceptor.InterceptorChain {
    private final int index;
    private final List<RouteInterceptor> interceptors;
    private final RouteIntent[] intents;

    RealInterceptorChain(int index, List<RouteInterceptor> interceptors, RouteIntent... intents) {
        this.index = index;
        this.interceptors = interceptors;
        this.intents = intents;
    }

    @Override
    public RouteIntent[] getIntents() {
        return intents;
    }

    @Override
    public RouteExecutor<?> proceed(RouteIntent... intents) {
        RouteExecutor executor;
        if (index >= interceptors.size()) {
            //fatal exception.
            executor = new FailedRoute(new NullPointerException("interceptors last item isn't ParseOperateInterception"));
        } else {
            //create next chain
            RealInterceptorChain next = new RealInterceptorChain(index + 1, interceptors, intents);
            RouteInterceptor interceptor = interceptors.get(index);
            try {
                executor = interceptor.intercept(next);
            } catch (Exception exception) {
                //intercept exception
                executor = new FailedRoute(exception);
            }
            if (executor == null) {
                //fatal exception.
                executor = new FailedRoute(new NullPointerException("Callable is null, parse protocol failed, wrong protocol?"));
            }
        }
        return executor;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void reportRouteError(Exception e, List<RouteIntent> intents, int code) {
        // Both report methods forward directly to Router's static notify methods, and the chain
        // keeps no error state of its own.
        Router.notifyRouteError(e, intents, code);
    }

    @Override
    public void reportParamError(Exception e, List<String> params, RouteMethod entry) {
        Router.notifyParamError(e, params, entry);
    }
}
