/*
 * Resolves each intent of the chain into an executor by loading its module and method, then
 * building the argument map either from raw strings through Router's converter or from the
 * intent's own map. Every failure is reported to Router and replaced by a FailedRoute in the same
 * slot, so the list keeps one entry per intent.
 */
package com.lanvitor.android.router.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DefaultRouteInterceptor  implements RouteInterceptor {
    @Override
    public RouteExecutor<?> intercept(InterceptorChain chain) {
        RouteIntent[] intents = chain.getIntents();
        List<RouteExecutor<?>> list = new ArrayList<>(intents.length);
        for (int i = 0; i < intents.length; i++) {
            RouteIntent intent = intents[i];
            String moduleName = intent.getModuleName();
            String methodName = intent.getMethodName();
            RouteModule module = RouteModuleRegistry.loadModule(moduleName);
            if (module == null) {
                IllegalArgumentException exception = new IllegalArgumentException("Can't find module that names: " + moduleName);
                // The report gets a copy of all intents plus the index of the failing one.
                Router.notifyRouteError(exception, new ArrayList<>(Arrays.asList(intents)), i);
                list.add(new FailedRoute(exception));
                continue;
            }
            RouteMethod method = module.getMethod(methodName);
            if (method == null) {
                IllegalArgumentException exception = new IllegalArgumentException("Can't find method that names: " + methodName);
                Router.notifyRouteError(exception, new ArrayList<>(Arrays.asList(intents)), i);
                list.add(new FailedRoute(exception));
                continue;
            }
            Map<String, Object> params;
            // Raw params are strings that must be converted to the method's declared types; a
            // conversion error fails only this intent, and the loop moves on.
            if (intent.isRawParams()) {
                try {
                    params = Router.getConverter().convertParams(method, intent.getRawParams());
                } catch (Exception e) {
                    Router.notifyParamError(e, new ArrayList<>(intent.getRawParams()), method);
                    list.add(new FailedRoute(e, "Can't parse raw params, type conflict?"));
                    continue;
                }
            } else {
                params = intent.getParams();
            }
            if (method instanceof ActivityRoute) {
                list.add(new ActivityRequest((ActivityRoute) method, params));
            } else {
                list.add(new BoundRoute<>(method, params));
            }
        }
        // No intents give a FailedRoute, and one intent gives its own executor, even a
        // FailedRoute. For example, three intents give a RouteGroup of three.
        return list.size() == 0 ?
                new FailedRoute(new IllegalArgumentException("routeIntents length is 0")) :
                list.size() == 1 ?
                        list.get(0) :
                        new RouteGroup(list);
    }
}
