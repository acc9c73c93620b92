/*
 * Keeps one shared PayConfig in a static field, created lazily the first time a builder is
 * requested.
 */
package com.lanvitor.apps.destiny.pay;

/**
 * 支付配置实体
 */
public class PayConfigHolder {

    public static PayConfig config;

    /**
     * 获得 builder
     *
     * @return builder
     */
    public static PayConfig.PayConfigBuilder getConfigBuilder() {
        if (config == null) {
            config = new PayConfig();
        }
        return config.newBuilder();
    }

    /**
     * 获得配置
     *
     * @return 配置
     */
    public static PayConfig getConfig() {
        // Returns null until getConfigBuilder has run once or config has been assigned directly.
        return config;
    }

}
