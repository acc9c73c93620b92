/*
 * Turns the Application from its provider into an android Context through
 * IMClientModule.provideContext. get() calls provideInstance, which calls proxyProvideContext, so
 * all three entry points end in the same module call and null check.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class IMClientModule_ProvideContextFactory implements Factory<Context> {
    
    private final IMClientModule module;
    
    private final Provider<Application> applicationProvider;
    
    public IMClientModule_ProvideContextFactory(IMClientModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }
    
    @Override
    public Context get() {
        return provideInstance(module, applicationProvider);
    }
    
    public static Context provideInstance(IMClientModule module, Provider<Application> applicationProvider) {
        // The Application is fetched on each call, not at construction, so the provider only has
        // to be usable by the time get() first runs.
        return proxyProvideContext(module, applicationProvider.get());
    }
    
    public static IMClientModule_ProvideContextFactory create(IMClientModule module, Provider<Application> applicationProvider) {
        return new IMClientModule_ProvideContextFactory(module, applicationProvider);
    }
    
    public static Context proxyProvideContext(IMClientModule instance, Application application) {
        // A null Context from the module stops here with NullPointerException and this message.
        return Preconditions.<Context>checkNotNull(instance.provideContext(application), "Cannot return null from a non-@Nullable @Provides method");
    }
    
}
