/*
 * Holds one key/secret Credentials pair, written through an inner builder that changes the
 * PayConfig that created it instead of building a new object.
 */
package com.lanvitor.apps.destiny.pay;

/**
 * 支付配置
 */
public class PayConfig {

    /**
     * This is null until some builder's setCredentials runs, so getParams returns null before
     * then.
     */
    private Credentials params;

    /**
     * 创建 builder
     *
     * @return 配置 builder
     */
    public PayConfigBuilder newBuilder() {
        return new PayConfigBuilder();
    }

    public Credentials getParams() {
        return params;
    }

    /**
     * Each builder is bound to the PayConfig whose newBuilder made it. setCredentials writes into
     * that instance and replaces any earlier pair.
     */
    public class PayConfigBuilder {

        public PayConfigBuilder setCredentials(String key, String secret) {
            PayConfig.this.params = new Credentials(key, secret);
            return this;
        }
    }

    public static class Credentials {

        private final String key;
        private final String secret;

        public Credentials(String key, String secret) {
            this.key = key;
            this.secret = secret;
        }

        public String getKey() {
            return key;
        }

        public String getSecret() {
            return secret;
        }
    }



}
