/*
 * Yields a ChatDatabase by pulling an AppDatabase and the current server string from their
 * providers and passing both to IMClientModule.provideDatabaseManager. The instance get() and the
 * static provideInstance share this one path. proxyProvideDatabaseManager alone calls the module
 * and rejects a null result, and nothing is cached between calls.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import chat.rocket.android.db.AppDatabase;
import chat.rocket.android.db.ChatDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class IMClientModule_ProvideDatabaseManagerFactory implements Factory<ChatDatabase> {
    
    private final IMClientModule module;
    
    /**
     * Supplies the AppDatabase that becomes the database argument of provideDatabaseManager.
     */
    private final Provider<AppDatabase> factoryProvider;
    
    private final Provider<String> currentServerProvider;
    
    public IMClientModule_ProvideDatabaseManagerFactory(IMClientModule module, Provider<AppDatabase> factoryProvider, Provider<String> currentServerProvider) {
        this.module = module;
        this.factoryProvider = factoryProvider;
        this.currentServerProvider = currentServerProvider;
    }
    
    @Override
    public ChatDatabase get() {
        return provideInstance(module, factoryProvider, currentServerProvider);
    }
    
    public static ChatDatabase provideInstance(IMClientModule module, Provider<AppDatabase> factoryProvider, Provider<String> currentServerProvider) {
        // The AppDatabase is resolved before the server string. With database D and server S the
        // module receives provideDatabaseManager(D, S).
        return proxyProvideDatabaseManager(module, factoryProvider.get(), currentServerProvider.get());
    }
    
    public static IMClientModule_ProvideDatabaseManagerFactory create(IMClientModule module, Provider<AppDatabase> factoryProvider, Provider<String> currentServerProvider) {
        return new IMClientModule_ProvideDatabaseManagerFactory(module, factoryProvider, currentServerProvider);
    }
    
    public static ChatDatabase proxyProvideDatabaseManager(IMClientModule instance, AppDatabase database, String currentServer) {
        // A null ChatDatabase from the module throws NullPointerException with this message.
        return Preconditions.<ChatDatabase>checkNotNull(instance.provideDatabaseManager(database, currentServer), "Cannot return null from a non-@Nullable @Provides method");
    }
    
}
