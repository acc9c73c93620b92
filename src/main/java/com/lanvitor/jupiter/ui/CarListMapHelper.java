/*
 * Builds one FilterVO per non-null parameter, stores the set in NavMenuVM's new-car instance, and
 * then posts the buy-list reload and the buy-tab event, the same order as the plain search routes.
 */
package com.lanvitor.jupiter.ui;

import android.content.Context;

import com.lanvitor.jupiter.mall.data.vm.NavMenuVM;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The mySellCar route: a page hands the buy list a search whose values carry their own labels
 * ({"key": {"value": ..., "showName": ...}} or {"key": value}), shown as the list's tags.
 */
public class CarListMapHelper {

    public static void postTaggedFilterMap(Context context, Map<String, Object> params) {
        Map<String, FilterVO> search = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value == null) {
                    continue;
                }
                FilterVO filter = new FilterVO();
                filter.key = entry.getKey();
                if (value instanceof Map) {
                    Map<?, ?> tagged = (Map<?, ?>) value;
                    // A nested map supplies both value and showName. A missing showName falls back
                    // to the value: {"value": 3} gives "3" for both. A missing value leaves value
                    // null.
                    filter.value = tagged.get("value") == null ? null : String.valueOf(tagged.get("value"));
                    filter.showName = tagged.get("showName") == null ? filter.value : String.valueOf(tagged.get("showName"));
                } else {
                    // A plain value serves as both the value and the label.
                    filter.value = String.valueOf(value);
                    filter.showName = filter.value;
                }
                search.put(entry.getKey(), filter);
            }
        }
        NavMenuVM.getNewCarInstance().startSearchParamsForProtocolWithFilterVo(search);
        CarListFilterHelper.postReloadCarList();
        EventBus.getDefault().post(new AppEventHelper.CarListFilterEvent(MainActivity.TAB_BUY));
    }
}
