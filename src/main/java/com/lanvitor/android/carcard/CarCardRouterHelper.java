/*
 * Reports a car card click as a tracking route request to trackerReceiver.
 */
package com.lanvitor.android.carcard;

import com.lanvitor.android.router.core.RouteRequest;

import java.util.HashMap;
import java.util.Map;

public class CarCardRouterHelper {

    public static void triggerCarCardClickEvent(String carId, String shopCode) {

        // carId and shopCode go in as given; HashMap stores a null value as null.
        Map<String, String> params = new HashMap<>();
        params.put("device", "APP");
        params.put("page", "CHAT");
        params.put("carId", carId);
        params.put("shopCode", shopCode);
        RouteRequest.create("trackerReceiver", "track")
                .addParam("typeId", "JX_CAR_DETAIL") // 统计数据表名
                .addParam("extMap", params) // 传参
                .execute();
    }
}
