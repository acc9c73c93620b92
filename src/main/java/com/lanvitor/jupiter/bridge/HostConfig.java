/*
 * Looks up named hosts in the SCConfig host map; each value is cast to String, so a non-String
 * entry throws ClassCastException.
 */
package com.lanvitor.jupiter.bridge;

import com.lanvitor.android.sdk.config.SCConfig;

public class HostConfig {

    public static String getJptHtmlHost() {
        return (String) SCConfig.with().getHostMap().get("jptHtml");
    }

    public static String getAolaiHost() {
        return (String) SCConfig.with().getHostMap().get("aolai");
    }

}
