/*
 * Provides one shared Retrofit instance for this package's API classes, built lazily on a single
 * OkHttpClient that is created when the class loads. Each request first passes an interceptor that
 * stamps app and account headers, then a body logger. The base URL comes from the ServerUrls
 * selector at the moment Retrofit is first built.
 */
package com.lanvitor.api;

import com.lanvitor.android.sdk.sdkbase.Sdk;

import io.bugtags.agent.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.ext.HttpLoggingInterceptor;
import retrofit2.ext.OrgJsonResponseBodyConverters;
import retrofit2.ext.StandardResponseConverters;
import retrofit2.ext.X509TrustManagerBuilder;

public class RetrofitClient {
    private static volatile Retrofit retrofit;
    /**
     * Headers that the logger leaves out of its output.
     */
    private static final String[] headerNames = {"Content-Type","Host","Connection","Accept-Encoding","Server","Date","X-Powered-By","ETag","Access-Control-Allow-Origin","Access-Control-Allow-Headers","Access-Control-Allow-Methods","Transfer-Encoding","Proxy-Connection"};
    private static final Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Values are read per request, so a changed account token applies to the next call
            // without rebuilding the client.
            String versionCode = Sdk.getHostInfo().getVersionCode() + "";
            Request.Builder builder = chain.request()
                    .newBuilder()
                    .header("AppName", Sdk.getHostInfo().getAppName())
                    .header("AppBuild", versionCode)
                    .header("User-Agent", "Android_" + versionCode)
                    .header("Authorization", "Token token=" + Sdk.getLazyPattern().getAccountInfo().getToken());
            return chain.proceed(OkHttp3Instrumentation.build(builder));
        }
    };
    /**
     * Must stay below headerNames and headerInterceptor, because static fields initialize in
     * declaration order and would otherwise still be null here.
     */
    private static final OkHttpClient httpClient = getHttpClient();

    private static OkHttpClient getHttpClient() {
        X509TrustManager trustManager = new X509TrustManagerBuilder().trustWhatSystemTrust().build();
        // Keeps up to 5 idle connections for 60 seconds, with a 6 s connect timeout and a 30 s
        // read timeout. The header interceptor is added before the logger, so logged requests
        // already carry those headers, and logged bodies are capped at 60 KiB. TLS trusts the
        // system's certificate authorities and uses the standard hostname check.
        return new OkHttpClient
                .Builder()
                .connectionPool(new ConnectionPool(5, 60, TimeUnit.SECONDS))
                .connectTimeout(6000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .addInterceptor(headerInterceptor)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY).setResponseBodyMaxLogBytes(60 * 1024)
                .setSkippedHeaders(Arrays.asList(headerNames)))
                .sslSocketFactory(X509TrustManagerBuilder.createSSLSocketFactory(trustManager), trustManager)
                .hostnameVerifier(OkHostnameVerifier.INSTANCE)
                .build();
    }

    private static String getBaseUrl() {
        return ServerUrls.getSelector().select();
    }

    protected static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (RetrofitClient.class) {
                if (retrofit == null) {
                    // The base URL is fixed here on first use, so later selector changes do not
                    // reach this instance. Converter factories are tried in order, so Gson, which
                    // accepts any type, comes last.
                    retrofit = new Retrofit.Builder()
                            .baseUrl(getBaseUrl())
                            .addConverterFactory(new StandardResponseConverters())
                            .addConverterFactory(new OrgJsonResponseBodyConverters())
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(httpClient)
                            .build();
                }
            }
        }
        return retrofit;
    }
}
