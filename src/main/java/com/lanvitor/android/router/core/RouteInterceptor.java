/*
 * Hook that turns a chain's intents into a single executor. The chain supplies the intents, passes
 * intents on through proceed and collects error reports.
 */
package com.lanvitor.android.router.core;

import java.util.List;

public interface RouteInterceptor {
    RouteExecutor<?> intercept(InterceptorChain chain);

    interface InterceptorChain {
        RouteIntent[] getIntents();

        RouteExecutor<?> proceed(RouteIntent... intents);

        void reportRouteError(Exception e, List<RouteIntent> intents, int index);

        void reportParamError(Exception e, List<String> params, RouteMethod method);
    }
}
