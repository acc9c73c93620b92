/*
 * Joins paths onto base hosts from SCConfig's host map to form the login-clue, agreement and
 * privacy page URLs. As static finals they are computed once when the class initializes, so the
 * host map must be ready before first use.
 */
package com.lanvitor.jupiter.login.config;

import com.lanvitor.android.sdk.config.SCConfig;

public class LoginUrls {

    public static final String loginClueUrl = SCConfig.with().getHostMap().get("jptHtml") + "/loginClue";
    public static final String agreementUrl = SCConfig.with().getHostMap().get("jptHtml") + "/agreement";
    public static final String privacyUrl = SCConfig.with().getHostMap().get("jptHtml") + "/privacy";
    public static final String agreementH5Url = SCConfig.with().getHostMap().get("jptH5") + "/agreement.html";
    public static final String privacyH5Url = SCConfig.with().getHostMap().get("jptH5") + "/privacy.html";

}
