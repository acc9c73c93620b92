/*
 * Formats log lines and sends them to Bugtags through Bugtags.log. Every entry goes through
 * writeLog, which prefixes the level, current time and location in square brackets. log maps the
 * level enum to its tag, logActivity builds page lifecycle entries, and logWithLevel accepts the
 * level as a plain string. registerRouteInterceptor adds a router interceptor that encodes each
 * outgoing route to a string and logs it before letting the chain proceed.
 */
package com.lanvitor.jupiter.helper;

import android.app.Activity;

import com.bugtags.library.Bugtags;
import com.lanvitor.android.router.core.RouteExecutor;
import com.lanvitor.android.router.core.RouteIntent;
import com.lanvitor.android.router.core.RouteInterceptor;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.router.core.QueryParams;
import com.lanvitor.android.router.core.RouterUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 为BTL处理日志
 */
public class BTLhelper {
    //日志等级
    public static enum BTLlevel {
        /**
         * toString returns these tags, and logWithLevel compares incoming level strings against
         * them, so "Warn" maps to WARN while "WARN" falls through to INFO.
         */
        INFO("Info"),
        WARN("Warn"),
        ERROR("Error");

        private String tag;

        private BTLlevel(String tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return tag;
        }
    }

    ;

    private static final String activityTag = "Activity";
    private static BTLhelper instance = new BTLhelper();
    /**
     * Shared by every writeLog call; the pattern gives times to the second.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    private BTLhelper() {
    }

    public static BTLhelper getInstance() {
        return instance;
    }

    /**
     * 路由日志处于一个拦截器中
     */
    public void registerRouteInterceptor() {
        Router.addInterceptor(new RouteInterceptor() {

            @Override
            public RouteExecutor<?> intercept(InterceptorChain chain) {
                try {
                    String routes = encodeRouteIntents(chain.getIntents());
                    // Routes beginning with log/BTLog are not logged.
                    if (!routes.startsWith("log/BTLog")) {
                        log(BTLlevel.INFO, "Router", routes);
                    }
                } catch (Exception exp) {
                    // An encoding error only changes what is logged. The chain proceeds with the
                    // same intents on both paths, so logging never stops a route.
                    log(BTLlevel.ERROR, "Router", "解析routeIntents异常 " + chain.getIntents().toString());
                    return chain.proceed(chain.getIntents());
                }
                return chain.proceed(chain.getIntents());
            }
        });
    }

    public void logActivityCreated(Activity activity) {
        logActivity("onActivityCreated", activity);
    }


    public void logActivityStarted(Activity activity) {
        logActivity("onActivityStarted", activity);
    }

    public void logActivityResumed(Activity activity) {
        logActivity("onActivityResumed", activity);
    }

    public void logActivityPaused(Activity activity) {
        logActivity("onActivityPaused", activity);
    }

    public void logActivityStopped(Activity activity) {
        logActivity("onActivityStopped", activity);
    }

    public void logActivitySaveInstanceState(Activity activity) {
        logActivity("onActivitySaveInstanceState", activity);
    }

    public void logActivityDestroyed(Activity activity) {
        logActivity("onActivityDestroyed", activity);
    }


    public void logActivity(String event, Activity activity) {
        if (activity != null) {
            // The location contains "][" so that the brackets added in writeLog close around it.
            // For a class SomeActivity and event onActivityCreated the line reads
            // [Info][time][PAGE][SomeActivity][onActivityCreated]. A null activity logs nothing.
            log(BTLlevel.INFO, "PAGE][" + activity.getClass().getSimpleName(), event);
        }
    }

    public void log(BTLlevel level, String location, String content) {
        writeLog(level.toString(), location, content);
    }

    /**
     * 写日志工具方法
     */
    public void writeLog(String level, String location, String content) {
        //设置日志前缀，包括等级、时间、位置
        StringBuilder prefix = new StringBuilder();
        String time = dateFormat.format(new Date(System.currentTimeMillis()));
        // The resulting shape is [level][yyyy-MM-dd HH:mm:ss][location][content].
        prefix.append("[").append(level).append("]").append("[").append(time).append("]").append("[").append(location).append("]").append("[");
        prefix.append(content).append("]");
        Bugtags.log(prefix.toString());
    }

    private String encodeRouteIntents(RouteIntent... routeIntents) throws Exception {
        // An empty array makes this index throw, which the interceptor catches and logs as an
        // error.
        String methodName = routeIntents[0].getMethodName();
        StringBuilder route = new StringBuilder(533);
        route.append(methodName);
        Map<String, Object> params = new LinkedHashMap<>();
        for (RouteIntent intent : routeIntents) {
            // Every intent must share the first intent's method name; otherwise an
            // IllegalArgumentException is thrown.
            if (!methodName.equals(intent.getMethodName())) {
                throw new IllegalArgumentException("can't encode to string with multiple method names");
            }
            // Example: method m with intents for modules a and b gives m/a/b, followed by ? and
            // the merged query string.
            route.append('/').append(intent.getModuleName());
            if (intent.hasParams()) {
                Map<String, Object> singleParams;
                if (intent.isRawParams()) {
                    singleParams = QueryParams.parseNameValues(intent.getRawParams(), true);
                } else {
                    singleParams = intent.getParams();
                }
                for (Map.Entry<String, Object> entry : singleParams.entrySet()) {
                    // A key that appears in several intents is kept once when the values are equal
                    // by RouterUtils.equal; differing values throw. LinkedHashMap keeps the
                    // first-seen key order in the query string.
                    if (params.containsKey(entry.getKey())) {
                        if (!RouterUtils.equal(params.get(entry.getKey()), entry.getValue())) {
                            throw new IllegalArgumentException("conflict param: " + entry.getKey());
                        }
                    } else {
                        params.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        return route.toString() + "?" + QueryParams.toQueryString(params, null);
    }

    public static void logWithLevel(String level, String location, String msg, Boolean isFuzzy) {
        // A null isFuzzy counts as false. When it is true the level string is written as given, so
        // any text can appear in the level bracket. Otherwise the string is mapped to one of the
        // three enum levels, defaulting to INFO.
        if (isFuzzy != null && isFuzzy) {
            BTLhelper.getInstance().writeLog(level, location, msg);
        } else {
            if (BTLlevel.WARN.toString().equals(level)) {
                BTLhelper.getInstance().log(BTLlevel.WARN, location, msg);
            } else if (BTLlevel.ERROR.toString().equals(level)) {
                BTLhelper.getInstance().log(BTLlevel.ERROR, location, msg);
            } else {
                BTLhelper.getInstance().log(BTLlevel.INFO, location, msg);
            }
        }
    }
}
