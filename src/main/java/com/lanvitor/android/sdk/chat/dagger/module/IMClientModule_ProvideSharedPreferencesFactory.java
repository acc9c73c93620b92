/*
 * Yields SharedPreferences by resolving an Application and passing it to
 * IMClientModule.provideSharedPreferences, with a null check on the result. get(), provideInstance
 * and proxyProvideSharedPreferences form one chain, and only the module and one provider reference
 * are kept.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class IMClientModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
    
    private final IMClientModule module;
    
    /**
     * Yields an Application, which the module receives as its context argument.
     */
    private final Provider<Application> contextProvider;
    
    public IMClientModule_ProvideSharedPreferencesFactory(IMClientModule module, Provider<Application> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }
    
    @Override
    public SharedPreferences get() {
        return provideInstance(module, contextProvider);
    }
    
    public static SharedPreferences provideInstance(IMClientModule module, Provider<Application> contextProvider) {
        // The Application is fetched on each call, so the preferences come from whatever the
        // provider returns at that moment.
        return proxyProvideSharedPreferences(module, contextProvider.get());
    }
    
    public static IMClientModule_ProvideSharedPreferencesFactory create(IMClientModule module, Provider<Application> contextProvider) {
        return new IMClientModule_ProvideSharedPreferencesFactory(module, contextProvider);
    }
    
    public static SharedPreferences proxyProvideSharedPreferences(IMClientModule instance, Application context) {
        // Null SharedPreferences from the module throw NullPointerException with this message.
        return Preconditions.<SharedPreferences>checkNotNull(instance.provideSharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
    }
    
}
