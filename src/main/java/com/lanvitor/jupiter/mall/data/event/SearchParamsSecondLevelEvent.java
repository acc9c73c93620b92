/*
 * Second-level search parameters event; the constructor copies the given map's entries into its
 * own HashMap, leaving it empty for null.
 */
package com.lanvitor.jupiter.mall.data.event;

import java.util.HashMap;
import java.util.Map;

/**
 * 二次搜索参数
 */
public class SearchParamsSecondLevelEvent {
    public Map<String, String> params = new HashMap<>();

    public SearchParamsSecondLevelEvent(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }
}
