/*
 * Turns a map of filter selections into a flat request parameter map and skips entries whose key
 * or value is null. The "mock_city" entry splits into cityName, cityCode and provinceCode, and
 * every other key becomes one parameter built from its value or from its joined tags.
 */
package com.lanvitor.jupiter.mall.util;

import android.text.TextUtils;

import com.lanvitor.jupiter.mall.data.vo.FilterVO;

import java.util.HashMap;
import java.util.Map;

public class FilterParamsBuilder {
    public static HashMap<String, Object> buildFilterParams(Map<String, FilterVO> filterMap) {
        HashMap<String, Object> params = new HashMap<>();
        for (String key : filterMap.keySet()) {
            if (key == null) {
                continue;
            }
            FilterVO vo = filterMap.get(key);
            if (vo == null) {
                continue;
            }
            if (key.equals("mock_city")) {
                // 只有省份编码而没有城市编码时不传 cityName
                if (!(!TextUtils.isEmpty(vo.addition) && TextUtils.isEmpty(vo.value))
                        && !TextUtils.isEmpty(vo.showName)) {
                    params.put("cityName", vo.showName);
                }
                // A selection with only a province therefore sends provinceCode alone, with no
                // cityCode and no cityName.
                if (!TextUtils.isEmpty(vo.value)) {
                    params.put("cityCode", vo.value);
                }
                if (!TextUtils.isEmpty(vo.addition)) {
                    params.put("provinceCode", vo.addition);
                }
            } else {
                // Tags win over value: a non-empty tag map is always used, and an entry with an
                // empty value and no tags adds no parameter.
                if (!TextUtils.isEmpty(vo.value) && vo.tags.size() == 0) {
                    params.put(key, vo.value);
                } else if (vo.tags.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (String value : vo.tags.values()) {
                        if (!TextUtils.isEmpty(value)) {
                            builder.append(value).append(",");
                        }
                    }
                    // Drops the trailing comma, so tag values "1", "", "3" give "1,3". If every
                    // tag is empty, the key is still sent as an empty string.
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    params.put(key, builder.toString());
                }
            }
        }
        return params;
    }
}
