/*
 * Holds constant source tags, one per buy-car entry point, for telling apart where a find-car or
 * reservation request came from.
 */
package com.lanvitor.jupiter.mall.constant;

public class EventSources {
    // 买车－搜索无结果找车
    public static final String FIND_CAR_NO_RESULTS_SOURCE = "SEARCH_NO_RESULTS_FIND_CAR";
    // 买车－买车单找车
    public static final String FIND_CAR_BUYLIST_SOURCE = "BUYLIST_FIND_CAR";

    // 买车－车图预约
    public static final String CAR_PIC_RESERVATION_SOURCE = "CAR_PIC_RESERVATION";

}
