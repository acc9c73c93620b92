/*
 * Configures a Moshi instance from a PlatformLogger and a GetServerInteractor, each resolved from
 * its provider and passed to IMClientModule.provideMoshi. The instance get() and the static
 * provideInstance share this route. proxyProvideMoshi is the one place that calls the module and
 * turns a null result into an exception, and no result is cached between calls.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import chat.rocket.common.util.PlatformLogger;

import com.lanvitor.android.sdk.chat.server.GetServerInteractor;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class IMClientModule_ProvideMoshiFactory implements Factory<Moshi> {
    
    private final IMClientModule module;
    
    private final Provider<PlatformLogger> loggerProvider;
    
    /**
     * Supplies the GetServerInteractor passed as the second argument of provideMoshi.
     */
    private final Provider<GetServerInteractor> currentServerInteractorProvider;
    
    public IMClientModule_ProvideMoshiFactory(IMClientModule module, Provider<PlatformLogger> loggerProvider, Provider<GetServerInteractor> currentServerInteractorProvider) {
        this.module = module;
        this.loggerProvider = loggerProvider;
        this.currentServerInteractorProvider = currentServerInteractorProvider;
    }
    
    @Override
    public Moshi get() {
        return provideInstance(module, loggerProvider, currentServerInteractorProvider);
    }
    
    public static Moshi provideInstance(IMClientModule module, Provider<PlatformLogger> loggerProvider, Provider<GetServerInteractor> currentServerInteractorProvider) {
        return proxyProvideMoshi(module, loggerProvider.get(), currentServerInteractorProvider.get());
    }
    
    public static IMClientModule_ProvideMoshiFactory create(IMClientModule module, Provider<PlatformLogger> loggerProvider, Provider<GetServerInteractor> currentServerInteractorProvider) {
        return new IMClientModule_ProvideMoshiFactory(module, loggerProvider, currentServerInteractorProvider);
    }
    
    public static Moshi proxyProvideMoshi(IMClientModule instance, PlatformLogger logger, GetServerInteractor currentServerInteractor) {
        // A null Moshi from the module raises NullPointerException with this message.
        return Preconditions.<Moshi>checkNotNull(instance.provideMoshi(logger, currentServerInteractor), "Cannot return null from a non-@Nullable @Provides method");
    }
    
}
