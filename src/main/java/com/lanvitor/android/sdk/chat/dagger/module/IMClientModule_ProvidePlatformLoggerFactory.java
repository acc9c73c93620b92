/*
 * Returns the PlatformLogger from IMClientModule.providePlatformLogger, which takes no inputs, so
 * only the module reference is stored. get(), provideInstance and proxyProvidePlatformLogger form
 * one chain ending in a null check.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import chat.rocket.common.util.PlatformLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class IMClientModule_ProvidePlatformLoggerFactory implements Factory<PlatformLogger> {
    
    private final IMClientModule module;
    
    public IMClientModule_ProvidePlatformLoggerFactory(IMClientModule module) {
        this.module = module;
    }
    
    @Override
    public PlatformLogger get() {
        return provideInstance(module);
    }
    
    public static PlatformLogger provideInstance(IMClientModule module) {
        // With no provider to resolve, each call goes straight to the module, so whether loggers
        // are shared is up to the module.
        return proxyProvidePlatformLogger(module);
    }
    
    public static IMClientModule_ProvidePlatformLoggerFactory create(IMClientModule module) {
        return new IMClientModule_ProvidePlatformLoggerFactory(module);
    }
    
    public static PlatformLogger proxyProvidePlatformLogger(IMClientModule instance) {
        // A null PlatformLogger raises NullPointerException with this message.
        return Preconditions.<PlatformLogger>checkNotNull(instance.providePlatformLogger(), "Cannot return null from a non-@Nullable @Provides method");
    }
    
}
