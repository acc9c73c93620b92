/*
 * Holds the settings for one object-storage target (token service URL, bucket, endpoint) and, once
 * built, an OSS client wired to them, which OssUploader reaches through getOss. Three preset
 * instances are created lazily, one per target, while Builder and newBuilder make custom ones.
 * Every build constructs a fresh client, so reusing a config avoids creating extra clients. The
 * client fetches credentials from the token URL on its own. Public file addresses are formed from
 * imageBaseUrl plus an object key.
 */
package com.lanvitor.android.upload;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;

import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.net.URI;
import java.net.URISyntaxException;

import okhttp3.OkHttpClient;

public final class OssConfig {

    /**
     * Each preset is created at most once. volatile lets the double-checked reads below see a
     * fully built instance, and all three presets share the class lock.
     */
    private static volatile OssConfig defaultInstance;
    private static volatile OssConfig stsInstance;
    private static volatile OssConfig devQaInstance;

    public static OssConfig getDefault() {
        if (defaultInstance == null) {
            synchronized (OssConfig.class) {
                if (defaultInstance == null) {
                    defaultInstance = new Builder()
                            // 默认地址和桶
                            .setStsTokenUrl("https://token.vendor.example/aliyun_oss/vendor/sts_token")
                            .setBucket("vendor")
                            .setEndpoint("https://img.vendor.example")
                            .build();
                }
            }
        }
        return defaultInstance;
    }

    public static OssConfig getSts() {
        if (stsInstance == null) {
            synchronized (OssConfig.class) {
                if (stsInstance == null) {
                    stsInstance = new Builder()
                            .setStsTokenUrl("https://token.vendor.example/aliyun_oss/vendor-sts/sts_token")
                            .setBucket("vendor-sts")
                            .setEndpoint("https://img2.vendor.example")
                            .build();
                }
            }
        }
        return stsInstance;
    }

    public static OssConfig getDevQa() {
        if (devQaInstance == null) {
            synchronized (OssConfig.class) {
                if (devQaInstance == null) {
                    // This preset sets a region instead of a full endpoint, so its host is derived
                    // by setRegion.
                    devQaInstance = new Builder()
                            // DEV Qa
                            .setStsTokenUrl("http://token.vendor-dev.example/aliyun_oss/vendor-sts/sts_token")
                            .setBucket("vendor-devqa")
                            .setRegion("oss-cn-hangzhou")
                            .build();
                }
            }
        }
        return devQaInstance;
    }

    private final String stsTokenUrl;
    private final String bucket;
    private final URI endpoint;
    private final String imageBaseUrl;
    private final OkHttpClient httpClient;

    private final OSS oss;

    /**
     * Needs a non-null endpoint, because getHost is called on it. Sdk must also already expose a
     * host application, because the client is created here from it.
     */
    private OssConfig(Builder builder) {
        stsTokenUrl = builder.stsTokenUrl;
        bucket = builder.bucket;
        endpoint = builder.endpoint;
        if (OSSUtils.isOssOriginHost(endpoint.getHost())) {
            imageBaseUrl = "https://" + bucket + "." + endpoint.getHost() + "/";
        } else {
            imageBaseUrl = "https://" + endpoint.getHost() + "/";
        }
        ClientConfiguration defaultConfig = ClientConfiguration.getDefaultConf();
        defaultConfig.setOkHttpClient(builder.httpClient);
        // The field is read back from the configuration rather than copied from the builder. It
        // therefore holds whatever client the configuration reports after the set, and newBuilder
        // carries that client over.
        httpClient = defaultConfig.getOkHttpClient();

        // Credentials come from the STS token URL, so every request depends on that service. The
        // served OSS SDK (2.9.21, the one with setOkHttpClient) reads the app context.
        oss = new OSSClient(Sdk.getHostInfo().getApplication(), getEndpoint().toString(), new OSSAuthCredentialsProvider(getStsTokenUrl()), defaultConfig);
    }

    public String getStsTokenUrl() {
        return stsTokenUrl;
    }

    public String getBucket() {
        return bucket;
    }

    public URI getEndpoint() {
        return endpoint;
    }

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    OSS getOss() {
        return oss;
    }

    /**
     * Copies every setting except the OSS client; building from the copy creates a new client.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    public static final class Builder {
        private String stsTokenUrl;
        private String bucket;
        private URI endpoint;
        private OkHttpClient httpClient;

        public Builder() {
        }

        Builder(OssConfig config) {
            this.stsTokenUrl = config.stsTokenUrl;
            this.bucket = config.bucket;
            this.endpoint = config.endpoint;
            this.httpClient = config.httpClient;
        }

        public Builder setStsTokenUrl(String stsTokenUrl) {
            this.stsTokenUrl = stsTokenUrl;
            return this;
        }

        public Builder setBucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        /**
         * Overwrites any endpoint set earlier, and setEndpoint overwrites this one, so whichever
         * of the two runs last wins. A malformed value surfaces as an unchecked exception.
         */
        public Builder setRegion(String region) {
            try {
                endpoint = new URI("https://" + region + ".aliyuncs.com");
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }
            return this;
        }

        public Builder setEndpoint(String endpoint) {
            try {
                this.endpoint = new URI(endpoint);
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }
            return this;
        }

        public Builder setHttpClient(OkHttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public OssConfig build() {
            return new OssConfig(this);
        }
    }
}
