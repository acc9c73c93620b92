/*
 * Opens the brand selection screen, a React Native module reached through the router with scheme
 * reactnative and action open, passing its settings as a JSON props string. Callers either pass
 * that string directly or pass a props map. A preselected brand and series are added to the map
 * before Gson from ServiceLocator serialises it. Results come back through the caller's
 * RouteCallback.
 */
package com.lanvitor.jupiter.mall.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.jupiter.baselib.utils.JptHashMap;

import java.util.Map;

public class CarSeriesRouter {

    public static final String CAR_SERIES_PATH = "/CarSeries";
    public static final String ROUTE_KEY = "route";

    private static final String RN_SCHEME = "reactnative";
    private static final String RN_ACTION_OPEN = "open";

    private static final String PARAM_MODULE = "module";
    private static final String PARAM_PROPS = "props";

    private static final String PARAM_SHOW_BRAND = "showBrand";
    private static final String PARAM_SHOW_SERIES = "showSeries";

    private static final String PARAM_CODE = "code";
    private static final String PARAM_NAME = "name";

    private static final String RN_MODULE_BRAND_SELECT = "RNCarBrandSelect";

    /**
     * props is passed through unchanged as the module's props parameter.
     */
    public static void openBrandSelect(Context context, String props,
                                       RouteCallback callback) {
        RouteRequest.create(RN_SCHEME, RN_ACTION_OPEN)
                .addParam(PARAM_MODULE, RN_MODULE_BRAND_SELECT)
                .addParam(PARAM_PROPS, props)
                .execute(context, callback);
    }

    /**
     * Brand-only shortcut: passes null series values, so no showSeries entry is added.
     */
    public static void openBrandSelectWithSeries(Context context, Map<String, Object> propsParam,
                                                 String brandId, String brandName, RouteCallback callback) {
        openBrandSelectWithBrandAndSeries(context, propsParam, brandId, brandName, null, null, callback);
    }

    /**
     * Writes into the caller's propsParam map, so showBrand or showSeries entries left by an
     * earlier call stay unless a new id replaces them. With a null propsParam nothing is opened
     * and the callback is never called.
     */
    public static void openBrandSelectWithBrandAndSeries(Context context, Map<String, Object> propsParam,
                                                         String brandId, String brandName, String seriesId, String seriesName, RouteCallback callback) {
        if (propsParam != null) {
            // Each entry is a small map with code and name. An empty or null id skips the entry
            // even when a name is given.
            if (!TextUtils.isEmpty(brandId)) {
                propsParam.put(PARAM_SHOW_BRAND, JptHashMap.newInstance()
                        .optPut(PARAM_CODE, brandId)
                        .optPut(PARAM_NAME, brandName));
            }
            if (!TextUtils.isEmpty(seriesId)) {
                propsParam.put(PARAM_SHOW_SERIES, JptHashMap.newInstance()
                        .optPut(PARAM_CODE, seriesId)
                        .optPut(PARAM_NAME, seriesName));
            }
            openBrandSelect(context, ServiceLocator.getInstance()
                    .get(Gson.class).toJson(propsParam), callback);
        }
    }

}
