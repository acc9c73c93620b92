/*
 * Builds a TokenRepository from SharedPreferences and Moshi, each drawn from its provider and
 * passed to IMClientModule.provideTokenRepository. The instance get() and the static
 * provideInstance share this route. proxyProvideTokenRepository alone calls the module and rejects
 * null. Only the three final references are kept, so nothing carries over from one get() to the
 * next.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import android.content.SharedPreferences;

import chat.rocket.core.TokenRepository;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class IMClientModule_ProvideTokenRepositoryFactory implements Factory<TokenRepository> {
    
    private final IMClientModule module;
    
    private final Provider<SharedPreferences> prefsProvider;
    
    private final Provider<Moshi> moshiProvider;
    
    public IMClientModule_ProvideTokenRepositoryFactory(IMClientModule module, Provider<SharedPreferences> prefsProvider, Provider<Moshi> moshiProvider) {
        this.module = module;
        this.prefsProvider = prefsProvider;
        this.moshiProvider = moshiProvider;
    }
    
    @Override
    public TokenRepository get() {
        return provideInstance(module, prefsProvider, moshiProvider);
    }
    
    public static TokenRepository provideInstance(IMClientModule module, Provider<SharedPreferences> prefsProvider, Provider<Moshi> moshiProvider) {
        // Preferences are resolved before Moshi. With prefs P and parser M the module receives
        // provideTokenRepository(P, M).
        return proxyProvideTokenRepository(module, prefsProvider.get(), moshiProvider.get());
    }
    
    public static IMClientModule_ProvideTokenRepositoryFactory create(IMClientModule module, Provider<SharedPreferences> prefsProvider, Provider<Moshi> moshiProvider) {
        return new IMClientModule_ProvideTokenRepositoryFactory(module, prefsProvider, moshiProvider);
    }
    
    public static TokenRepository proxyProvideTokenRepository(IMClientModule instance, SharedPreferences prefs, Moshi moshi) {
        // A null TokenRepository from the module throws NullPointerException with this message.
        return Preconditions.<TokenRepository>checkNotNull(instance.provideTokenRepository(prefs, moshi), "Cannot return null from a non-@Nullable @Provides method");
    }
    
}
