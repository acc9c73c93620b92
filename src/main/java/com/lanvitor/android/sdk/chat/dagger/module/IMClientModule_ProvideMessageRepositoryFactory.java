/*
 * Derives a MessageRepository from a ChatDatabase: get() resolves the database provider and passes
 * the result to IMClientModule.provideMessageRepository. A null return fails fast. The static
 * methods allow the same construction from a module plus provider, or from a ChatDatabase already
 * in hand.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import chat.rocket.android.db.ChatDatabase;
import chat.rocket.android.server.domain.MessageRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class IMClientModule_ProvideMessageRepositoryFactory implements Factory<MessageRepository> {
    
    private final IMClientModule module;
    
    /**
     * Supplies the ChatDatabase handed to the module; it is read on every get(), not stored.
     */
    private final Provider<ChatDatabase> databaseManagerProvider;
    
    public IMClientModule_ProvideMessageRepositoryFactory(IMClientModule module, Provider<ChatDatabase> databaseManagerProvider) {
        this.module = module;
        this.databaseManagerProvider = databaseManagerProvider;
    }
    
    @Override
    public MessageRepository get() {
        return provideInstance(module, databaseManagerProvider);
    }
    
    public static MessageRepository provideInstance(IMClientModule module, Provider<ChatDatabase> databaseManagerProvider) {
        // The single provider is resolved here, at call time, so any failure inside that provider
        // surfaces from get().
        return proxyProvideMessageRepository(module, databaseManagerProvider.get());
    }
    
    public static IMClientModule_ProvideMessageRepositoryFactory create(IMClientModule module, Provider<ChatDatabase> databaseManagerProvider) {
        return new IMClientModule_ProvideMessageRepositoryFactory(module, databaseManagerProvider);
    }
    
    public static MessageRepository proxyProvideMessageRepository(IMClientModule instance, ChatDatabase databaseManager) {
        // A null MessageRepository throws NullPointerException with this message.
        return Preconditions.<MessageRepository>checkNotNull(instance.provideMessageRepository(databaseManager), "Cannot return null from a non-@Nullable @Provides method");
    }
    
}
