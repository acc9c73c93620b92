/*
 * Obtains the HttpLoggingInterceptor from IMClientModule.provideHttpLoggingInterceptor, a method
 * with no parameters, so the module is the only stored reference. get() and the static
 * provideInstance both reach the module through proxyProvideHttpLoggingInterceptor, which adds a
 * null check.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import okhttp3.logging.HttpLoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class IMClientModule_ProvideHttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
    
    private final IMClientModule module;
    
    public IMClientModule_ProvideHttpLoggingInterceptorFactory(IMClientModule module) {
        this.module = module;
    }
    
    @Override
    public HttpLoggingInterceptor get() {
        return provideInstance(module);
    }
    
    public static HttpLoggingInterceptor provideInstance(IMClientModule module) {
        // Nothing is resolved first, and every call goes back to the module, so nothing here
        // reuses an earlier interceptor.
        return proxyProvideHttpLoggingInterceptor(module);
    }
    
    public static IMClientModule_ProvideHttpLoggingInterceptorFactory create(IMClientModule module) {
        return new IMClientModule_ProvideHttpLoggingInterceptorFactory(module);
    }
    
    public static HttpLoggingInterceptor proxyProvideHttpLoggingInterceptor(IMClientModule instance) {
        // A null interceptor throws NullPointerException with this message.
        return Preconditions.<HttpLoggingInterceptor>checkNotNull(instance.provideHttpLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
    }
    
}
