/*
 * Converts a location result map into a LocationDAO. It returns null when the result reports
 * failure, when location is disabled or when permission is missing; otherwise it fills city,
 * province, district, coordinates and a timestamp.
 */
package com.lanvitor.jupiter.sdk.appsession.dao;

import android.text.TextUtils;

import java.util.Map;

public class LocationDaoHelper {
     public static LocationDAO readFromMap(Map<String, Object> result) {
        LocationDAO location = null;
        try {
            boolean isSystemEnable;
            boolean isHasPermission;
            String cityName;
            String provinceName;
            double lnt;
            double lat;
            String areaName;
            if (result.containsKey("locationType")) {
                String locationType = String.valueOf(result.get("locationType"));
                // Any type that contains "failure" as a substring counts as a failed lookup.
                if (locationType == null || locationType.contains("failure")) {
                    return null;
                }
            }
            // A missing or null flag counts as false, so isEnable and hasPermission must both be
            // present and true to go on.
            isSystemEnable = result.containsKey("isEnable") && result.get("isEnable") != null && (boolean)result.get("isEnable");
            isHasPermission = result.containsKey("hasPermission") && result.get("hasPermission") != null && (boolean)result.get("hasPermission");

            if (!isHasPermission || !isSystemEnable) {
                return null;
            }
            //获取位置
            cityName = (String) result.get("city");
            if (!TextUtils.isEmpty(cityName) && cityName.endsWith("市")) {
                cityName = cityName.substring(0, cityName.length() - 1);
            }
            provinceName = (String) result.get("state");
            // Missing coordinates default to 0.0 instead of failing.
            lnt = 0;
            if (result.containsKey("longitude")) {
                lnt = (double) result.get("longitude");
            }
            lat = 0;
            if (result.containsKey("latitude")) {
                lat = (double) result.get("latitude");
            }
            areaName = (String) result.get("district");
            location = new LocationDAO();
            location.setCityName(cityName);
            location.setProvinceName(provinceName);
            location.setLat(lat);
            location.setLnt(lnt);
            location.setAreaName(areaName);
            location.setDate(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;

    }
}
