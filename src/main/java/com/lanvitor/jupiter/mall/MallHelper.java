/*
 * Static entry points that turn mall actions into side effects, with no state kept here. A default
 * search is posted as an EventBus event. A city choice is posted as an event, saved through
 * SpfCity under the caller's key, and followed by a router notification. A filter update is passed
 * to the tracker.
 */
package com.lanvitor.jupiter.mall;

import android.text.TextUtils;

import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.jupiter.mall.data.event.SearchDefaultEvent;
import com.lanvitor.jupiter.mall.data.event.UserPickCityEvent;
import com.lanvitor.jupiter.mall.data.spf.SpfCity;
import com.lanvitor.jupiter.mall.util.Tracker;

public class MallHelper {

    /**
     * 向Mall发送默认的搜索条件
     *
     * @param keyword      搜索词
     * @param cityName     城市名称
     * @param cityCode     城市编码
     * @param provinceCode 省份编码
     */
    public static void postSearchDefault(String keyword, String cityName, String cityCode, String provinceCode) {
        org.greenrobot.eventbus.EventBus.getDefault().post(new SearchDefaultEvent(keyword, cityName, cityCode, provinceCode));
    }

    /**
     * 用户选择城市
     *
     * @param cityCode     城市编号
     * @param cityName     城市名称
     * @param provinceCode 省份编号
     * @param saveKey      存储Key
     * @return 真实保存的城市名称，对于全国类型，值为”全国“
     */
    public static String chooseCity(String cityCode, String cityName, String provinceCode, String saveKey) {
        String showName = cityName;
        // The selection counts as nationwide only when code, province and name are all empty. For
        // example, a null cityCode with the name "杭州" keeps "杭州" as showName.
        if (TextUtils.isEmpty(cityCode) && TextUtils.isEmpty(provinceCode) && TextUtils.isEmpty(cityName)) {
            showName = "全国";
        }
        // 发送选择事件
        org.greenrobot.eventbus.EventBus.getDefault().post(new UserPickCityEvent(showName, cityName, cityCode, provinceCode));
        // 持久化选择
        SpfCity.getInstance()
                .putUserChooseCity(showName, cityName, cityCode, provinceCode, saveKey);
        // 发送城市更改事件
        RouteRequest.create("userChooseLocation", "notifyLocationChanged")
                .execute();
        // The return value differs from cityName only in the all-empty case, where it becomes the
        // nationwide label.
        return showName;
    }

    /**
     * 更新筛选条件
     */
    public static void updateFilter(String operateName, String brandId, String seriesId, String modelId,
            String filterId) {
        Tracker.trackCarDetail(operateName, brandId, seriesId, modelId, filterId);
    }
}
