/*
 * Builds H5 page addresses from the jptHtml and jptH5 host entries once, at class initialization,
 * so later host map changes are not seen.
 */
package com.lanvitor.jupiter.mine.constant;

import com.lanvitor.android.sdk.config.SCConfig;

public class WebUrls {
    /**
     * If a lookup yields null, concatenation makes each derived URL start with the text null.
     */
    public static final String jptHtmlHost = SCConfig.with().getHostMap().get("jptHtml");
    public static final String jptH5Host = SCConfig.with().getHostMap().get("jptH5");
    public static final String footageUrl = jptHtmlHost + "/footage";
    public static final String followingShopsUrl = jptHtmlHost + "/followingshops";
    public static final String carpkListUrl = jptHtmlHost + "/carpk/list";
    public static final String followingCarsUrl = jptHtmlHost + "/followingcars";
    public static final String orderConsultUrl = jptHtmlHost + "/orderconsult";
    public static final String tradeGuaranteeUrl = jptHtmlHost + "/tradeguarantee";
    public static final String salesOrderListUrl = jptH5Host + "/salesorder/list";
    public static final String agreementUrl   =  jptHtmlHost + "/agreement";
    public static final String feedbackUrl = jptHtmlHost + "/feedback";
    public static final String privacyUrl = jptHtmlHost + "/privacy";
    public static final String aboutUsUrl = jptHtmlHost + "/aboutUs";
    /**
     * Fill %s with the phone number through String.format before use.
     */
    public static final String accountAndSafetyUrl = jptHtmlHost + "/accountAndSafety?phone=%s";
}
