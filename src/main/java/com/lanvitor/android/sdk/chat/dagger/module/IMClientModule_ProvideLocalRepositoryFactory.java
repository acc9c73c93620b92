/*
 * Assembles a LocalRepository from SharedPreferences and a Moshi instance, each drawn from its own
 * provider and passed to IMClientModule.provideLocalRepository. get() defers to the static
 * provideInstance, which resolves both providers, and proxyProvideLocalRepository makes the module
 * call and rejects null. Only the three final references are kept, so each call draws fresh values
 * from both providers.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import android.content.SharedPreferences;

import chat.rocket.android.local.LocalRepository;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class IMClientModule_ProvideLocalRepositoryFactory implements Factory<LocalRepository> {
    
    private final IMClientModule module;
    
    private final Provider<SharedPreferences> prefsProvider;
    
    private final Provider<Moshi> moshiProvider;
    
    public IMClientModule_ProvideLocalRepositoryFactory(IMClientModule module, Provider<SharedPreferences> prefsProvider, Provider<Moshi> moshiProvider) {
        this.module = module;
        this.prefsProvider = prefsProvider;
        this.moshiProvider = moshiProvider;
    }
    
    @Override
    public LocalRepository get() {
        return provideInstance(module, prefsProvider, moshiProvider);
    }
    
    public static LocalRepository provideInstance(IMClientModule module, Provider<SharedPreferences> prefsProvider, Provider<Moshi> moshiProvider) {
        // SharedPreferences are resolved before Moshi. With prefs P and parser M the module
        // receives provideLocalRepository(P, M).
        return proxyProvideLocalRepository(module, prefsProvider.get(), moshiProvider.get());
    }
    
    public static IMClientModule_ProvideLocalRepositoryFactory create(IMClientModule module, Provider<SharedPreferences> prefsProvider, Provider<Moshi> moshiProvider) {
        return new IMClientModule_ProvideLocalRepositoryFactory(module, prefsProvider, moshiProvider);
    }
    
    public static LocalRepository proxyProvideLocalRepository(IMClientModule instance, SharedPreferences prefs, Moshi moshi) {
        // A null LocalRepository from the module throws NullPointerException with this message.
        return Preconditions.<LocalRepository>checkNotNull(instance.provideLocalRepository(prefs, moshi), "Cannot return null from a non-@Nullable @Provides method");
    }
    
}
