/*
 * Event carrying search parameters; the constructor copies the given map's entries into its own
 * HashMap and leaves it empty for null.
 */
package com.lanvitor.jupiter.mall.data.event;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索参数
 */
public class SearchParamsEvent {
    public Map<String, String> params = new HashMap<>();

    public SearchParamsEvent(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }
}
