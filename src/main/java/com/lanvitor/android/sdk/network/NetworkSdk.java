/*
 * Builds one OkHttp client with default timeouts, a connection pool and a system trust manager,
 * lets OnConfig callbacks change its builder, and adds body logging outside PROD builds. Retrofit
 * instances wrap that client with a base URL from a BaseUrlSelector and a fixed converter order.
 * Interfaces are registered in SERVICE_POOL as lazy factories that call retrofit.create, and both
 * the client and the services are read back from that pool.
 */
package com.lanvitor.android.sdk.network;

import com.lanvitor.android.sdk.sdkbase.BaseUrlSelector;
import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.android.utils.Instantiator;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.android.utils.TypeToken2;
import com.logging.core.DefaultLogAdapter;
import com.logging.core.LogFacade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.ext.HttpLoggingInterceptor;
import retrofit2.ext.OrgJsonResponseBodyConverters;
import retrofit2.ext.StandardResponseConverters;
import retrofit2.ext.X509TrustManagerBuilder;

/**
 * Builds the shared OkHttpClient and Retrofit instances and keeps service interfaces in
 * SERVICE_POOL. It also holds one process-wide NetworkInterface; setup must run before
 * getNetworkInterface, which throws until then.
 */
public final class NetworkSdk {

    /**
     * Adjusts the shared OkHttp builder before the client is built.
     */
    public interface OnConfig {
        /**
         * Runs on each client build, after the default timeouts, pool and SSL settings are
         * applied, so a callback can override any of them.
         */
        void onOkHttpConfig(OkHttpClient.Builder builder);
    }

    /**
     * Volatile so the interface stored by setup is visible to other threads; isSetup becomes true
     * together with the first stored interface.
     */
    private static volatile NetworkInterface sNetworkInterface;
    private static volatile boolean isSetup = false;

    @SuppressWarnings("unused")
    public static void setup(NetworkInterface networkInterface) {
        // Once the first non-null interface is stored, later calls return without checking their
        // argument, so a null or a different interface is ignored; a null argument throws only
        // before that point.
        if (!isSetup) {
            if (networkInterface == null) {
                throw new IllegalArgumentException("The NetworkInterface should be set");
            }
            if (sNetworkInterface == null) {
                isSetup = true;
                sNetworkInterface = networkInterface;
                LogFacade.addAdapter(new DefaultLogAdapter());//初始化日志组件
            }
        }
    }

    @SuppressWarnings("unused")
    public static NetworkInterface getNetworkInterface() {
        if (sNetworkInterface == null) {
            throw new IllegalArgumentException("The NetworkInterface should be set");
        }
        return sNetworkInterface;
    }


    /**
     * Given to the logging interceptor in non-PROD builds so these header names are left out of
     * the logged output.
     */
    private static final String[] SKIPPED_HEADERS = new String[]{
            "Host",
            "Connection",
            "Accept-Encoding",
            "Server",
            "Date",
            "X-Powered-By",
            "Proxy-Connection",
            "Access-Control-Allow-Origin",
            "Access-Control-Allow-Headers",
            "Access-Control-Allow-Methods",
            "Transfer-Encoding",
    };

    /**
     * Read only when the client is built, so adding or removing a configuration afterwards leaves
     * an existing client unchanged.
     */
    private static final List<OnConfig> sOnConfigList = new ArrayList<>();




    public final static ServiceLocator SERVICE_POOL = ServiceLocator.create("network.services");


    /**
     * Registers a configuration applied to the OkHttp builder.
     */
    public static void addConfiguration(OnConfig onConfig) {
        sOnConfigList.add(onConfig);
    }

    public static void removeConfiguration(OnConfig onConfig) {
        sOnConfigList.remove(onConfig);
    }

    /**
     * Register Interface into SERVICE_POOL.
     */
    public static void putServiceFactory(Class<?> itf, BaseUrlSelector baseUrlSelector) {
        // Each call builds a new Retrofit with the default converters; interfaces registered this
        // way share the OkHttp client but not the Retrofit instance.
        putServiceFactory(itf, newRetrofit(baseUrlSelector));
    }

    /**
     * Register Interface into SERVICE_POOL.
     */
    public static <T> void putServiceFactory(final Class<T> itf,final Retrofit retrofit) {
        // retrofit.create runs only when the pool asks for an instance, so any eager validation
        // error surfaces then rather than at registration.
        SERVICE_POOL.put(TypeToken2.get(itf, new Instantiator() {
            @Override
            public Object newInstance() {
                return retrofit.create(itf);
            }
        }));
    }

    /**
     * Get Service Interface.
     */
    public static <T> T getService(Class<T> itf) {
        return SERVICE_POOL.get(itf);
    }


    public static OkHttpClient getOkHttpClient() {
        // On the first call nothing is found, so a factory is registered and the client is read
        // back through the pool.
        OkHttpClient client = SERVICE_POOL.get(OkHttpClient.class);
        if (client == null) {
            SERVICE_POOL.put(new TypeToken2<OkHttpClient>() {
                @Override
                public OkHttpClient newInstance() {
                    // Defaults set here: 5 s connect and 15 s read and write timeouts, and a pool
                    // keeping up to 5 idle connections for 60 s.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Trust Certificates.
                    X509TrustManager trustManager = new X509TrustManagerBuilder()
                            .trustWhatSystemTrust()
                            .build();
                    builder.sslSocketFactory(X509TrustManagerBuilder.createSSLSocketFactory(trustManager), trustManager);

                    // Timeout
                    builder.connectTimeout(5000, TimeUnit.MILLISECONDS)
                            .readTimeout(15000, TimeUnit.MILLISECONDS)
                            .writeTimeout(15000, TimeUnit.MILLISECONDS);
                    // ConnectionPool
                    builder.connectionPool(new ConnectionPool(5, 60, TimeUnit.SECONDS));


                    // Iterates a copy so a callback that adds or removes a configuration does not
                    // cause a ConcurrentModificationException.
                    List<OnConfig> onConfigList = new ArrayList<>(sOnConfigList);
                    for (OnConfig onConfig : onConfigList) {
                        onConfig.onOkHttpConfig(builder);
                    }


                    // Log.
                    if (Sdk.getHostInfo().getBuildType() != BuildType.PROD) {
                        // Added after the configurations have run, so any network interceptor they
                        // add comes before this one in the chain.
                        builder.addNetworkInterceptor(
                                new HttpLoggingInterceptor()
                                        .setSkippedHeaders(Arrays.asList(SKIPPED_HEADERS))
                                        .setLevel(HttpLoggingInterceptor.Level.BODY));
                    }

                    return builder.build();
                }
            });
            client = SERVICE_POOL.get(OkHttpClient.class);
        }
        return client;
    }

    public static Retrofit newRetrofit(BaseUrlSelector baseUrlSelector) {
        // Retrofit tries converter factories in order and uses the first that handles a type, so
        // Gson, which accepts any type, goes last; no call adapter factories are added.
        return newRetrofit(baseUrlSelector,
                new Converter.Factory[]{
                        new StandardResponseConverters(),
                        new OrgJsonResponseBodyConverters(),
                        new SimpleTypeRequestConverters(),
                        GsonConverterFactory.create()
                },
                null);
    }

    public static Retrofit newRetrofit(BaseUrlSelector baseUrlSelector,
                                       Converter.Factory[] converterFactories,
                                       CallAdapter.Factory[] callAdapterFactories) {
        // select() runs once here, fixing the base URL for the life of this Retrofit.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrlSelector.select())
                .client(getOkHttpClient());
        if (converterFactories != null) {
            for (Converter.Factory factory : converterFactories) {
                builder.addConverterFactory(factory);
            }
        }
        if (callAdapterFactories != null) {
            for (CallAdapter.Factory factory : callAdapterFactories) {
                builder.addCallAdapterFactory(factory);
            }
        }
        // Outside PROD, service methods are checked when create runs, so a bad annotation fails on
        // first instantiation rather than on first call.
        builder.validateEagerly(Sdk.getHostInfo().getBuildType() != BuildType.PROD);
        return builder.build();
    }

}
