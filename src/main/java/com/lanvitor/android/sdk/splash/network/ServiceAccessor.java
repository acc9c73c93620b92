/*
 * Builds one Retrofit instance and one PiebridgeApi proxy on first use and keeps both in static
 * fields for the life of the process. getApi calls getRetrofit, which first calls initClient to
 * build the OkHttp client and then reads the base URL from SplashSDK's config, so that config must
 * be in place before the first call. Every request first passes an interceptor that adds app,
 * build and token headers. It then passes a logging interceptor that prints bodies but leaves out
 * the listed headers.
 */
package com.lanvitor.android.sdk.splash.network;

import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.sdk.splash.SplashSDK;
import com.lanvitor.android.sdk.splash.api.PiebridgeApi;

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

public class ServiceAccessor {

    private static PiebridgeApi api = null;

    private static volatile Retrofit retrofit;
    /**
     * Built once by initClient while getRetrofit holds the class lock; every call made through the
     * API proxy uses this client.
     */
    protected static OkHttpClient NORMAL_CLIENT;
    // Headers left out of the request/response log; the token headers are kept out of logs
    private static final String[] SKIPPED_HEADERS = new String[]{
            "Content-Type",
            "Host",
            "Connection",
            "Accept-Encoding",
            "Server",
            "Date",
            "X-Powered-By",
            "ETag",
            "Access-Control-Allow-Origin",
            "Access-Control-Allow-Headers",
            "Access-Control-Allow-Methods",
            "Transfer-Encoding",
            "Proxy-Connection",
            "Authorization",
            "TT",
            "_security_token"
    };

    protected static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (ServiceAccessor.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building a client and a Retrofit instance.
                if (retrofit == null) {
                    initClient();
                    retrofit = new Retrofit.Builder()
                            .baseUrl(SplashSDK.getSplashConfig().getSplashHostInterface().getPiebridgeHost())
                            .addConverterFactory(new StandardResponseConverters())
                            .addConverterFactory(new OrgJsonResponseBodyConverters())
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(NORMAL_CLIENT)
                            .build();
                }
            }
        }

        return retrofit;
    }

    private static void initClient() {
        // appName is read once here and captured by the interceptor. The version code, version
        // name and token are read on every request, so a changed token applies from the next call.
        final String appName = SplashSDK.getSplashConfig().getSplashHostInterface().getAppName();

        Interceptor headInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                String build = "" + Sdk.getHostInfo().getVersionCode();
                Request original = chain.request();
                Request.Builder requestBuilder;

                // header() replaces any existing value with the same name, so these headers
                // override whatever the caller set. The same token goes into Authorization, TT and
                // _security_token.
                String token = String.valueOf(Sdk.getLazyPattern().getAccountInfo().getToken());
                /*
                处理token
                 */
                requestBuilder = original.newBuilder()
                        .header("AppName", appName)
                        .header("AppBuild", build)
                        .header("User-Agent", "Android_" + build)
                        .header("Authorization", "Token token=" + token)
                        .header("TT", token)
                        .header("_security_token", token)
                        .header("version", Sdk.getHostInfo().getVersionName())
                        .header("Lanvitor-Std-Response", "1");

                // The request is built with the added headers and passed on; the response comes
                // back unchanged.
                return chain.proceed(OkHttp3Instrumentation.build(requestBuilder));
            }
        };

        // The trust manager is built from the certificates the platform trusts. OkHttp uses it
        // both for the socket factory and to check certificate chains.
        X509TrustManager maggeTrustManager = new X509TrustManagerBuilder()
                .trustWhatSystemTrust()
                .build();
        // The pool keeps up to 5 idle connections for 60 seconds. Connecting times out after 6 s
        // and reading after 30 s.
        NORMAL_CLIENT = new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(5, 60, TimeUnit.SECONDS))
                .connectTimeout(6000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .addInterceptor(headInterceptor)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
                        .setResponseBodyMaxLogBytes(1024 * 60)
                        .setSkippedHeaders(Arrays.asList(SKIPPED_HEADERS)))
                .sslSocketFactory(X509TrustManagerBuilder.createSSLSocketFactory(maggeTrustManager),
                        maggeTrustManager)
                .hostnameVerifier(OkHostnameVerifier.INSTANCE)
                .build();
    }

    public static PiebridgeApi getApi() {
        if (api == null) {
            synchronized (PiebridgeApi.class) {
                if (api == null) {
                    // create returns a proxy driven by PiebridgeApi's annotations. Later getApi
                    // calls reuse this proxy and its Retrofit instance.
                    api = getRetrofit().create(PiebridgeApi.class);
                }
            }
        }
        return api;
    }

}
