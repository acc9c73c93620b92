/*
 * Static helpers that send analytics events as router requests. track and trackWithExtras target
 * the track action of trackerReceiver with a typeId and an optional extra map. trackMapEvent
 * targets the mapEvent action of MobClick with a name and an attribute map.
 */
package com.lanvitor.jupiter.baselib.track;

import com.lanvitor.android.router.core.RouteRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计
 */
public final class Tracker {

    public static final class TabIds {
        public static final String HOME = "JX_HOME";
        public static final String BUY = "JX_BUY";
        public static final String SELL = "JX_SELL";
        public static final String COMPARE_LIST = "JX_COMPARE_LIST";
        public static final String MINE = "JX_MINE";
    }

    public static void track(String typeId) {
        RouteRequest.create("trackerReceiver", "track").addParam("typeId", typeId).execute();
    }

    /**
     * Same request as track, with the extra map added under extMap.
     */
    public static void trackWithExtras(String typeId, HashMap<String, String> extMap) {
        RouteRequest.create("trackerReceiver", "track").addParam("typeId", typeId).addParam("extMap", extMap).execute();
    }

    public static void trackMapEvent(String name, Map<String, String> attributes) {
        RouteRequest.create("MobClick", "mapEvent").addParam("name", name).addParam("attributes", attributes).execute();
    }

}
