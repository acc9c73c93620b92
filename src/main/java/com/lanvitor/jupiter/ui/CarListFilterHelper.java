/*
 * Turns route parameters into a buy-list search. The values are turned into strings and stored in
 * NavMenuVM's new-car instance, and then a reload event and a tab event are posted, in that order.
 * The JSON form is first parsed into a map, and whole numbers that Gson read as doubles are
 * restored to whole numbers.
 */
package com.lanvitor.jupiter.ui;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.jupiter.mall.data.event.ReloadCarListEvent;
import com.lanvitor.jupiter.mall.data.vm.NavMenuVM;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The carList routes: other pages (H5, RN, search) set the buy list's search and bring it up.
 * The list takes the new search from NavMenuVM when it reloads (ReloadCarListEvent); the main
 * screen shows the tab asked for (AppEventHelper.CarListFilterEvent).
 */
public class CarListFilterHelper {

    /** Route carList/reload: the buy list reloads its menus and cars. */
    public static void postReloadCarList() {
        EventBus.getDefault().post(new ReloadCarListEvent());
    }

    /** Route carList/start: the buy list searches with params (keyword, brandCode, price ...). */
    public static void postFilterMap(Context context, Map<String, Object> params) {
        postFilterMapWithType(context, params, MainActivity.TAB_BUY);
    }

    /** Route carList/filter: params as a JSON object; none means every car. */
    public static void postFilterJson(Context context, String params) {
        Map<String, Object> map = null;
        if (!TextUtils.isEmpty(params)) {
            // Gson reads every JSON number in an Object map as a Double.
            map = new Gson().fromJson(params, new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Object value = entry.getValue();
                // Whole-valued doubles become longs so that they turn into strings without a
                // fraction: 2.0 becomes 2L and later "2", while 2.5 stays "2.5".
                if (value instanceof Double
                        && (Double) value == (double) ((Double) value).longValue()) {
                    entry.setValue(((Double) value).longValue());
                }
            }
        }
        // Empty or null JSON passes a null map, which gives an empty search.
        postFilterMap(context, map);
    }

    /** Route carList/show: the search as carList/start, then the main screen shows tab type. */
    public static void postFilterMapWithType(Context context, Map<String, Object> params, int type) {
        Map<String, String> search = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Null values are left out, and all others go through String.valueOf, so nested
                // maps or lists arrive as their toString text.
                if (entry.getValue() != null) {
                    search.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        // The search is stored before the reload event is posted, so the reload can read it.
        NavMenuVM.getNewCarInstance().startSearchParamsForProtocol(search);
        postReloadCarList();
        EventBus.getDefault().post(new AppEventHelper.CarListFilterEvent(type));
    }
}
