/*
 * Builder-style holder of the upgrade SDK's settings; each setter returns the same instance so
 * calls chain, and Prome.init stores it for the SDK to read. The progress thresholds default to 64
 * KiB and 500 ms and have no setters. The set of activities that block prompts only ever grows.
 */
package com.lanvitor.android.sdk.prome;

import java.util.HashSet;
import java.util.Set;

/**
 * Settings of the upgrade SDK. serverType: 1 dev, 2 pre, 3 release, 4 the server host given here
 * (0: the host given here if any, else release).
 */
public class PromeConfig {

    /**
     * The token sent with the check, read at each check.
     */
    public interface TokenGetter {
        String getAppToken();
    }

    private String appCode;
    private String subType;
    /**
     * 0 when never set.
     */
    private int serverType;
    private String serverHost;
    private TokenGetter tokenGetter;
    /**
     * 64 * 1024 = 65536 bytes.
     */
    private long minProgressStep = 64 * 1024;
    private long minProgressTime = 500;
    private int checkLayoutId;
    /**
     * Raw Class keys matched by identity, so a subclass of a listed activity can still be prompted
     * over.
     */
    private final Set<Class> noPromptActivities = new HashSet<>();

    /**
     * False for the activities set with {@link #setNoPromptActivities}: no prompt opens over them.
     */
    public boolean canPrompt(Class activityClass) {
        return !noPromptActivities.contains(activityClass);
    }

    public String getAppCode() {
        return appCode;
    }

    public PromeConfig setAppCode(String appCode) {
        this.appCode = appCode;
        return this;
    }

    public String getSubType() {
        return subType;
    }

    public PromeConfig setSubType(String subType) {
        this.subType = subType;
        return this;
    }

    public int getServerType() {
        return serverType;
    }

    public PromeConfig setServerType(int serverType) {
        this.serverType = serverType;
        return this;
    }

    public String getServerHost() {
        return serverHost;
    }

    public PromeConfig setServerHost(String serverHost) {
        this.serverHost = serverHost;
        return this;
    }

    public TokenGetter getTokenGetter() {
        return tokenGetter;
    }

    public PromeConfig setTokenGetter(TokenGetter tokenGetter) {
        this.tokenGetter = tokenGetter;
        return this;
    }

    /**
     * Bytes between two progress reports.
     */
    public long getMinProgressStep() {
        return minProgressStep;
    }

    /**
     * Milliseconds between two progress reports.
     */
    public long getMinProgressTime() {
        return minProgressTime;
    }

    /**
     * The layout shown while a manual check runs.
     */
    public int getCheckLayoutId() {
        return checkLayoutId;
    }

    public PromeConfig setCheckLayoutId(int checkLayoutId) {
        this.checkLayoutId = checkLayoutId;
        return this;
    }

    /**
     * Adds to the set and never removes: a second call keeps both lists, duplicates collapse, and
     * a call with no arguments changes nothing.
     */
    public PromeConfig setNoPromptActivities(Class... activities) {
        for (Class activity : activities) {
            noPromptActivities.add(activity);
        }
        return this;
    }
}
