/*
 * Builds car detail page URL templates from the mHtml entry of the SCConfig host map, and holds
 * two list page sizes. The values are read once when the class loads, so the host map must hold
 * mHtml before first use. The %s slots take carId, then shopCode.
 */
package com.lanvitor.jupiter.mall.config;

import com.lanvitor.android.sdk.config.SCConfig;

public class UrlConfig {

    public static final String CAR_DETAIL_URL =
            (String) SCConfig.with().getHostMap().get("mHtml")
                    + "/car-detail?carId=%s&shopCode=%s&isFromChat=true";

    /**
     * Windmill variant of the detail page, used for cars whose carType is 1.
     */
    public static final String CAR_DETAIL_WINDMILL_URL =
            (String) SCConfig.with().getHostMap().get("mHtml")
                    + "/windmill/car-detail?carId=%s&shopCode=%s&isFromChat=true";

    public static final int PAGE_SIZE = 20;
    public static final int SMALL_PAGE_SIZE = 15;
}
