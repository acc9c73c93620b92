/*
 * Holds page URLs on the jptHtml host from SCConfig, read once at class load. Only SHOP_DETAIL_URL
 * is a template, taking the shop code through String.format.
 */
package com.lanvitor.jupiter.mall.constant;

import com.lanvitor.android.sdk.config.SCConfig;

public class JptUrls {
    public static final String SHOP_DETAIL_URL =
            (String) SCConfig.with().getHostMap().get("jptHtml")
                    + "/shop/detail?shopCode=%s";

    public static final String RESERVATION_LANDING_URL =
            (String) SCConfig.with().getHostMap().get("jptHtml")
                    + "/car/reservationLanding";

    public static final String HELPER_DETAIL_URL =
            (String) SCConfig.with().getHostMap().get("jptHtml")
                    + "/windmill/helperDetail";
}
