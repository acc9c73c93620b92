/*
 * Creates an OkHttpClient from the HttpLoggingInterceptor its provider yields, through
 * IMClientModule.provideOkHttpClient. A null result fails fast. The static methods allow the same
 * construction from a module plus provider, or from an interceptor already resolved.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import okhttp3.logging.HttpLoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("unchecked")
public final class IMClientModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
    
    private final IMClientModule module;
    
    /**
     * Yields an HttpLoggingInterceptor, which is handed to the module as its logger argument.
     */
    private final Provider<HttpLoggingInterceptor> loggerProvider;
    
    public IMClientModule_ProvideOkHttpClientFactory(IMClientModule module, Provider<HttpLoggingInterceptor> loggerProvider) {
        this.module = module;
        this.loggerProvider = loggerProvider;
    }
    
    @Override
    public OkHttpClient get() {
        return provideInstance(module, loggerProvider);
    }
    
    public static OkHttpClient provideInstance(IMClientModule module, Provider<HttpLoggingInterceptor> loggerProvider) {
        // The interceptor is fetched again on each call, so each new client receives whatever the
        // provider returns at that moment.
        return proxyProvideOkHttpClient(module, loggerProvider.get());
    }
    
    public static IMClientModule_ProvideOkHttpClientFactory create(IMClientModule module, Provider<HttpLoggingInterceptor> loggerProvider) {
        return new IMClientModule_ProvideOkHttpClientFactory(module, loggerProvider);
    }
    
    public static OkHttpClient proxyProvideOkHttpClient(IMClientModule instance, HttpLoggingInterceptor logger) {
        // A null OkHttpClient throws NullPointerException with this message.
        return Preconditions.<OkHttpClient>checkNotNull(instance.provideOkHttpClient(logger), "Cannot return null from a non-@Nullable @Provides method");
    }
    
}
