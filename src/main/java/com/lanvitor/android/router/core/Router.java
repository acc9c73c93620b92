package com.lanvitor.android.router.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Route path resolving center.
 * This is your main API to Router.
 * 
 * You should have a try on Router by simplest open api:
 * 
 * {@link Router#open(Context, String)}
 * {@link Router#openIntents(Context, RouteIntent...)}
 * 
 * For write module api declaration, you should see {@link RouteModule}
 * 
 * If you need talking to router more advance, these might helps:
 * 
 * {@link Router#setParser(Parser)}
 * {@link Router#setConverter(Converter2)}
 * {@link Router#setCodeGenerator(RequestCodeGenerator)} 
 * {@link Router#addInterceptor(RouteInterceptor)} 
 * 
 * After around, you can review this API, to glance at better arrangement.
 */
@SuppressWarnings("WeakerAccess")
public final class Router {

    /** Default parser, do simple things */
    public static final Parser defaultParser = new Parser() {
        @Override
        @NonNull
        public RouteIntent[] parse(String routerString) throws Exception {
            Uri uri = Uri.parse(routerString);
            String methodName = uri.getHost();
            if (RouterUtils.isEmpty(methodName))
                throw new IllegalArgumentException("method name is empty");

            // Uri always returns a path starting with "/", so element 0 of the split is the empty
            // segment before it and is skipped below.
            String[] moduleNames = uri.getPath().split("/");
            List<String> params = QueryParams.splitQuery(uri.getQuery());

            // A path of just "/" splits to a one-element array, so zero intents come back rather
            // than an error.
            RouteIntent[] intents = new RouteIntent[moduleNames.length - 1];
            for (int i = 0; i < intents.length; i++) {
                // Every intent shares the same method name (the host) and the same query params;
                // modules come from the path segments in order.
                intents[i] = RouteIntent.createWithRawParams(moduleNames[i+1], methodName, params);
            }

            return intents;
        }

        // Reverse of parse: the method becomes the host part and each module a path segment. An
        // empty array throws on intents[0].
        public String encode(RouteIntent... intents) throws Exception {
            String method = intents[0].getMethodName();
            StringBuilder moduleNames = new StringBuilder(533);
            moduleNames.append(method);
            Map<String, Object> params = QueryParams.newMap();
            for (RouteIntent intent : intents) {
                if (!method.equals(intent.getMethodName())) {
                    throw new IllegalArgumentException("can't encode to string with multiple method names");
                }
                moduleNames.append('/').append(intent.getModuleName());
                if (intent.hasParams()) {
                    // Params from all intents are merged into one query; a key seen twice must
                    // carry an equal value, or encoding is refused.
                    Map<String, Object> intentParams = intent.isRawParams() ? QueryParams.parseNameValues(intent.getRawParams(), true) : intent.getParams();
                    for (Map.Entry<String, Object> entry : intentParams.entrySet()) {
                        if (params.containsKey(entry.getKey())) {
                            if (!RouterUtils.equal(params.get(entry.getKey()), entry.getValue())) {
                                throw new IllegalArgumentException("conflict param: " + entry.getKey());
                            }
                        }else{
                            params.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
            // The query part is always appended, even when no intent has params.
            return moduleNames.toString() + '?' + QueryParams.toQueryString(params, null);
        }
    };

    /** Default request code generator, for startActivityForResult only */
    public static final RequestCodeGenerator defaultCodeGenerator = new RequestCodeGenerator() {
        // Codes run from 0x1000 up to 0xffff and then wrap back to 0x1000, so a code is only
        // unique within that window of 0xf000 calls.
        private static final int START_CODE = 0x1000, MAX_CODE = 0xffff;
        // Not synchronized; concurrent callers can receive the same code.
        private int currentCode = START_CODE;
        @Override
        public int nextCode(RouteMethod entry) {
            int code = currentCode;
            currentCode++;
            if (currentCode > MAX_CODE) currentCode = START_CODE;
            return code;
        }

        @Override
        public boolean isSequential() {
            // Reported as not sequential even though codes increase by one, because of the
            // wrap-around.
            return false;
        }
    };

    /**
     * Set a new parser to router
     * @return previous parser
     */
    public static Parser setParser(Parser parser) {
        Parser old = Router.parser;
        // Passing null restores the default instead of storing null, so parser is never null.
        Router.parser = parser != null ? parser : defaultParser;
        return old;
    }

    public static Parser getParser() { return Router.parser; }

    /**
     * Set a request code generator to router.
     * Request code used for generate {@link android.app.Activity#startActivityForResult(android.content.Intent, int)}.
     * @return previous generator
     */
    public static RequestCodeGenerator setCodeGenerator(RequestCodeGenerator codeGenerator) {
        RequestCodeGenerator old = Router.codeGenerator;
        // Null restores the default generator, so codeGenerator is never null.
        Router.codeGenerator = codeGenerator != null ? codeGenerator : defaultCodeGenerator;
        return old;
    }

    public static RequestCodeGenerator getCodeGenerator() { return Router.codeGenerator; }

    /**
     * Set a new converter to router
     * @return previous converter
     */
    public static Converter2 setConverter(Converter2 conv) {
        Converter2 old = Router.converter;
        // Null restores DefaultConverter.INSTANCE, so converter is never null.
        Router.converter = conv != null ? conv : DefaultConverter.INSTANCE;
        return old;
    }

    public static Converter2 getConverter() { return Router.converter; }

    /**
     * Add route open interceptor
     * @param interceptor interceptor to add
     */
    public static void addInterceptor(RouteInterceptor interceptor) {
        if (interceptor == null) throw new IllegalArgumentException("interceptor == null");
        Router.interceptors.add(interceptor);
    }

    /**
     * Remove route open interceptor
     * @param interceptor interceptor to remove
     */
    public static void removeInterceptor(RouteInterceptor interceptor) {
        if (interceptor == null) throw new IllegalArgumentException("interceptor == null");
        Router.interceptors.remove(interceptor);
    }

    /**
     * Returns a copy; changing it leaves the registered interceptors untouched.
     */
    public static List<RouteInterceptor> getInterceptors() { return new ArrayList<RouteInterceptor>(interceptors); }

    /**
     * Set a router error listener, so you can learn about router steps.
     * But you don't need it in normal work flow.
     * {@link #errorListener}
     */
    public static void setErrorListener(ErrorListener listener) { errorListener = listener; }
    public static ErrorListener getErrorListener() { return errorListener; }

    /** Parser to use, default is {@link #defaultParser} */
    static Parser parser = defaultParser;

    /** Code generator to use, default is {@link #defaultCodeGenerator} */
    static RequestCodeGenerator codeGenerator = defaultCodeGenerator;

    /** Convert params to parameter objects with its type, default is {@link DefaultConverter} */
    static Converter2 converter = DefaultConverter.INSTANCE;

    /** Interceptors, use add/remove to operate */
    static final List<RouteInterceptor> interceptors = new ArrayList<RouteInterceptor>();


    /**
     * Listener for errors in the steps of the router system.
     * Exceptions thrown by the listener are caught and printed.
     */
    public static abstract class ErrorListener {
        /** Parse fail */
        public void onParseError(Exception e, String routerString) {}

        /** Router item failure */
        public void onRouteError(Exception e, List<RouteIntent> intents, int index) {}

        /** Param conversion fail */
        public void onParamError(Exception e, List<String> params, RouteMethod entry) {}

        /** Special method invoke fail */
        public void onSpecError(Exception e, RouteMethod entry) {}
    }

    /**
     * Parser to turn a router string into route intents.
     */
    public interface Parser {
        /** Parse routerString to [method -> [module -> params]] */
        @NonNull RouteIntent[] parse(String routerString) throws Exception;
    }

    /**
     * Converter to convert string parameters from translate parser to real object
     */
    public interface Converter2 {
        /** Convert raw params to mapping [paramName -> param] */
        @NonNull Map<String, Object> convertParams(RouteMethod routeEntry, List<String> rawParams) throws Exception;
        /** Parse single value from string to object */
        @Nullable Object convertValue(Type targetType, String paramName, @NonNull Object value) throws Exception;
    }

    /**
     * Generator to generation int code.
     * Use for {@link android.app.Activity#startActivityForResult(android.content.Intent, int)}
     */
    public interface RequestCodeGenerator {
        /** Apply next code */
        int nextCode(RouteMethod entry);
        /** If codes are generated sequential */
        boolean isSequential();
    }

    /** Annotation system */
    public @interface Param {
        String AllParams = "_AllParams_";
        /**
         * A null name marks the Context param; convertParams skips Context params whose name is
         * null or empty.
         */
        String Context = null;
        String RequestCode = "__RouterId__";
    }

    public static class DefaultConverter implements Converter2 {
        public static final DefaultConverter INSTANCE = new DefaultConverter();
        
        protected static boolean isEmptyValue(Object value) { return value == null || (value instanceof CharSequence && ((CharSequence) value).length() == 0); }
        
        /** Get raw class from a Type */
        protected static Class<?> getRawClass(Type reqType) { return RouterUtils.getRawClass(reqType); }

        protected Boolean parseBoolean(String rawVal) { 
            // Matching ignores case; anything outside true/1/yes/false/0/no throws instead of
            // defaulting to false.
            if (rawVal.equalsIgnoreCase("true") || rawVal.equalsIgnoreCase("1") || rawVal.equalsIgnoreCase("yes")) return true;
            if (rawVal.equalsIgnoreCase("false") || rawVal.equalsIgnoreCase("0") || rawVal.equalsIgnoreCase("no")) return false;
            throw new IllegalArgumentException("cannot parse to Boolean");
        }

        /**
         * Drops a trailing ".0" so a value like "12.0" parses as 12; "12.5" still throws
         * NumberFormatException.
         */
        protected long parseLong(String rawVal) { return Long.parseLong(rawVal.endsWith(".0") ? rawVal.substring(0, rawVal.length() - 2) : rawVal); }

        /** Get params from raw string params and valid them */
        @Override
        @NonNull
        public Map<String, Object> convertParams(RouteMethod routeEntry, List<String> rawParams) throws Exception {
            // Raw params are parsed once; declared params are then checked and converted in place,
            // and keys not declared are kept as they are.
            Map<String, Object> allParams = QueryParams.parseNameValues(rawParams, true);
            for (RouteMethod.RouteParam param : routeEntry.getParams()) {
                final Type type = param.getType();
                final String name = param.getName();
                if (type == android.content.Context.class && isEmptyValue(name)) continue;
                
                // Names of the form __x__, such as Param.RequestCode, are reserved and filled by
                // the router, not by the caller.
                if (name.startsWith("__") && name.endsWith("__")) continue;
                
                if (Router.Param.AllParams.equals(name)) {
                    // Only an empty map is placed here; ActivityRoute fills it later with the
                    // non-reserved params.
                    allParams.put(Router.Param.AllParams, new HashMap<String, Object>());
                    continue;
                }
                if (!allParams.containsKey(name)) {
                    // A missing required param fails the whole conversion; a key present with a
                    // null value passes without being converted.
                    if (param.isOptional()) continue;
                    else throw new IllegalArgumentException("lack of necessary param: " + name);
                }
                Object val = allParams.get(name);
                if (val != null) {
                    Object newVal = convertValue(type, name, val);
                    // The map is written back only when conversion produced a different object.
                    if (newVal != val) {
                        allParams.put(name, newVal);
                    }
                }
            }
            return allParams;
        }

        @Override
        @Nullable
        public Object convertValue(Type type, String paramName, @NonNull Object val) {
            Object value = null;
            Class<?> reqClass = getRawClass(type);
            // Empty values for primitive and boxed types stay null instead of failing to parse.
            if (type == String.class) { value = val.toString(); //noinspection PointlessBooleanExpression
                } else if (type == boolean.class || type == Boolean.class) { if (true && !isEmptyValue(val)) value = parseBoolean(val.toString()); 
                } else if (type == int.class || type == Integer.class) { if (true && !isEmptyValue(val)) value = (int) parseLong(val.toString());
                } else if (type == long.class || type == Long.class) { if (true && !isEmptyValue(val)) value = parseLong(val.toString());
                } else if (type == float.class || type == Float.class) { if (true && !isEmptyValue(val)) value = Float.valueOf(val.toString());
                } else if (type == double.class || type == Double.class) { if (true && !isEmptyValue(val)) value = Double.valueOf(val.toString()); }

                // and string arrays
                else if (type == String[].class) { value = ((List<String>) val).toArray(new String[((List<String>) val).size()]); }
                else if (type == int[].class) {
                    // Array types expect the value to already be a List of strings; any other type
                    // throws ClassCastException.
                    List<String> arr = (List<String>) val;
                    int[] vc = new int[arr.size()];
                    for (int i = 0; i < vc.length; i++) vc[i] = Integer.valueOf(arr.get(i));
                    value = vc;
                }
                else if (type == long[].class) {
                    List<String> arr = (List<String>) val;
                    long[] vc = new long[arr.size()];
                    for (int i = 0; i < vc.length; i++) vc[i] = Long.valueOf(arr.get(i));
                    value = vc;
                }
                else if (type == float[].class) {
                    List<String> arr = (List<String>) val;
                    float[] vc = new float[arr.size()];
                    for (int i = 0; i < vc.length; i++) vc[i] = Float.valueOf(arr.get(i));
                    value = vc;
                }
                else if (type == double[].class) {
                    List<String> arr = (List<String>) val;
                    double[] vc = new double[arr.size()];
                    for (int i = 0; i < vc.length; i++) vc[i] = Double.valueOf(arr.get(i));
                    value = vc;
                }
                else if (type == boolean[].class) {
                    List<String> arr = (List<String>) val;
                    boolean[] vc = new boolean[arr.size()];
                    for (int i = 0; i < vc.length; i++) vc[i] = parseBoolean(arr.get(i));
                    value = vc;
                }
                else {
                    // Any other type is returned unchanged; callers get the raw value when it does
                    // not match the requested class.
                    if (reqClass == Map.class && val instanceof String) value = new com.google.gson.Gson().fromJson((String) val, Map.class);
                    else if (reqClass == List.class || reqClass == Map.class) value = val;
                    else if (reqClass == type && reqClass.isInstance(val)) value = val;
                    else value = val;
                }
            return value;
        }
    }

    /** Listener on result. */
    static class ResultCallbackRegistry {
        private static final SparseArray<RouteCallback> callbacks = new SparseArray<>();

        /** Register callback to global */
        static void register(int key, RouteCallback callback) { 
            synchronized (ResultCallbackRegistry.class) { 
                // append assumes keys arrive in increasing order; it still works for other keys,
                // only more slowly.
                callbacks.append(key, callback); 
            }
        }

        /** Get a callback by key, don't remove */
        static RouteCallback get(int key) { 
            synchronized (ResultCallbackRegistry.class) { 
                return callbacks.get(key); 
            }
        }

        /** Remove a callback by key */
        static RouteCallback remove(int key) {
            synchronized (ResultCallbackRegistry.class) { 
                int index = callbacks.indexOfKey(key);
                RouteCallback callback = null;
                if (index >= 0) { 
                    callback = callbacks.valueAt(index); 
                    callbacks.removeAt(index); 
                }
                return callback;
            }
        }
    }

    static ErrorListener errorListener;
    static void notifyParseError(Exception e, String routerString) {
        if (errorListener != null) {
            try {
                errorListener.onParseError(e, routerString);
            } catch (Exception e2) { 
                e2.printStackTrace(); 
            }
        }
    }

    static void notifyRouteError(Exception e, List<RouteIntent> intents, int index) { 
        if (errorListener != null) {
            try {
                errorListener.onRouteError(e, intents, index);
            } catch (Exception e2) { 
                e2.printStackTrace(); 
            }
        } 
    }

    static void notifyParamError(Exception e, List<String> rawParams, RouteMethod routeEntry) { 
        if (errorListener != null) {
            try {
                errorListener.onParamError(e, rawParams, routeEntry);
            } catch (Exception e2) { 
                e2.printStackTrace(); 
            }
        } 
    }

    static void notifySpecError(Exception e, RouteMethod routeEntry) { 
        if (errorListener != null) {
            try {
                errorListener.onSpecError(e, routeEntry);
            } catch (Exception e2) { 
                e2.printStackTrace(); 
            }
        } 
    }

    /* ======================================================================================= */
    /* ======= This is main APIs to execute things for Router                                 */
    /* ======================================================================================= */

    public static int open(Context activity, @NonNull String routerPath) {
        RouteExecutor<?> result = parseRoute(routerPath);
        return openRoute(activity, result);
    }

    public static int openIntents(Context activity, @NonNull RouteIntent... intents) {
        RouteExecutor<?> result = buildRoute(intents);
        return openRoute(activity, result);
    }

    private static int openRoute(Context activity, RouteExecutor<?> route) {
        // -1 means failure, 0 a plain execution, and a positive value the request code of a
        // launched activity.
        int requestCode = -1;
        if (route instanceof ActivityRequest) {
            try {
                requestCode = ((ActivityRequest) route).launch(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (route instanceof RouteGroup) {
            requestCode = ((RouteGroup) route).executeAll(activity);
            // A group yielding no positive request code is reported as failure.
            if (requestCode <= 0) requestCode = -1;
        } else {
            try{
                route.execute(activity);
                requestCode = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return requestCode;
    }


    /**
     * TERMINAL OPERATION
     * The high level entry of Router to open a route just by its name.
     * <b>important:</b> Remember to call {@link #checkRoute(RouteExecutor)} before u use it! (should do it in safe space).
     * @param routerString Router string to open
     */
    @NonNull
    public static <T extends RouteExecutor<?>> T parseRoute(@NonNull String routerString) {
        RouteIntent[] intents;
        try {
            intents = parser.parse(routerString);
        } catch (Exception e) {
            notifyParseError(e, routerString);
            // Parse failures do not throw; they come back as a FailedRoute that checkRoute
            // rethrows.
            return (T) new FailedRoute(e, "Can't parse protocol, wrong protocol?");
        }
        return buildRoute(intents);
    }

    /**
     * TERMINAL OPERATION
     * The high level entry of Router to open many routes group by its name.
     * <b>important:</b> Remember to call {@link #checkRoute(RouteExecutor)} before u use it! (should do it in safe space).
     * @param intents RouteIntents to be chained up.
     * @see #open(Context, String)
     */
    @NonNull
    public static <T extends RouteExecutor<?>> T buildRoute(@NonNull RouteIntent... intents) {
        // The DefaultRouteInterceptor always runs last, after every user interceptor.
        List<RouteInterceptor> interceptors = new ArrayList<>(Router.interceptors.size() + 1);
        interceptors.addAll(Router.interceptors);
        interceptors.add(new DefaultRouteInterceptor());
        RealInterceptorChain chain = new RealInterceptorChain(0, interceptors, intents);
        return (T) chain.proceed(intents);
    }

    /**
     * TERMINAL OPERATION
     * Equal or lite to {@link #parseRoute(String)} and cast to a result that has type.<br><br>
     * <b>important:</b> Remember to call {@link #checkRoute(RouteExecutor)} before u use it! (should do it in safe space).
     * @param protocol Protocol to resolve to route and cast it to target type
     */
    @NonNull
    public static <T extends Route<?>> T resolve(@NonNull String protocol) {
        try {
            return checkRoute(parseRoute(protocol));
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    /**
     * TERMINAL OPERATION
     * Equal or lite to {@link #buildRoute(RouteIntent...)} and cast to a result that has type.<br><br>
     * <b>important:</b> Remember to call {@link #checkRoute(RouteExecutor)} before u use it! (should do it in safe space).
     * @param intents RouteIntents to execute
     */
    @NonNull
    public static <T extends Route<?>> T resolveIntents(@NonNull RouteIntent... intents) {
        try {
            return checkRoute(buildRoute(intents));
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    /**
     * Check route before u use it
     * @param result TerminalOperator result
     * @throws Exception the exception of a failed route
     */
    @NonNull
    public static <T extends Route<?>> T checkRoute(@NonNull RouteExecutor result) throws Exception {
        if (result instanceof FailedRoute) {
            throw ((FailedRoute) result).getException();
        }
        else if (result instanceof RouteGroup) {
            RouteGroup group = (RouteGroup) result;
            for (int i = 0, s = group.size(); i < s; i++) {
                if (group.getRouteClass(i) == FailedRoute.class) {
                    // Executing a failed member with a null context is how its failure gets
                    // raised.
                    group.executeAt(null, i);
                }
            }
        }
        return (T) result;
    }

    /** Get callback from global */
    public static RouteCallback getCallback(int requestCode) { return ResultCallbackRegistry.remove(requestCode); }
    /**
     * Pops the callback and delivers the result in one step.
     */
    public static RouteCallback getCallback(int requestCode, Map<String, ?> result) { return deliverResult(requestCode, result, true); }
    public static RouteCallback deliverResult(int requestCode, Map<String, ?> result, boolean popCallback) {
        RouteCallback callback = popCallback ? ResultCallbackRegistry.remove(requestCode) : ResultCallbackRegistry.get(requestCode);
        if (callback != null) callback.onResult((Map) result);
        return callback;
    }
}
