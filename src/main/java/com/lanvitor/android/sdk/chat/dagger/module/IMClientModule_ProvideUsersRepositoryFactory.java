/*
 * Builds a new UsersRepository on every get() by pulling the database and the client from their
 * providers and passing them to IMClientModule.provideUsersRepository. Nothing is cached here, so
 * any single-instance behaviour must come from whatever wraps this factory. create() builds the
 * factory, provideInstance() works from providers, and the proxy method works from objects already
 * in hand.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import chat.rocket.android.db.ChatDatabase;
import chat.rocket.android.server.domain.UsersRepository;
import chat.rocket.core.RocketChatClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the UsersRepository of IMClientModule.provideUsersRepository from the database and
 * client bindings.
 */
public final class IMClientModule_ProvideUsersRepositoryFactory implements Factory<UsersRepository> {

    private final IMClientModule module;

    private final Provider<ChatDatabase> databaseManagerProvider;

    private final Provider<RocketChatClient> clientProvider;

    public IMClientModule_ProvideUsersRepositoryFactory(IMClientModule module, Provider<ChatDatabase> databaseManagerProvider, Provider<RocketChatClient> clientProvider) {
        this.module = module;
        this.databaseManagerProvider = databaseManagerProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public UsersRepository get() {
        return provideInstance(module, databaseManagerProvider, clientProvider);
    }

    public static UsersRepository provideInstance(IMClientModule module, Provider<ChatDatabase> databaseManagerProvider, Provider<RocketChatClient> clientProvider) {
        // The database provider is asked before the client provider, so their creation happens in
        // that order.
        return proxyProvideUsersRepository(module, databaseManagerProvider.get(), clientProvider.get());
    }

    public static IMClientModule_ProvideUsersRepositoryFactory create(IMClientModule module, Provider<ChatDatabase> databaseManagerProvider, Provider<RocketChatClient> clientProvider) {
        return new IMClientModule_ProvideUsersRepositoryFactory(module, databaseManagerProvider, clientProvider);
    }

    public static UsersRepository proxyProvideUsersRepository(IMClientModule instance, ChatDatabase databaseManager, RocketChatClient client) {
        // Throws a NullPointerException with this message if the module returns null, because the
        // provider method is not marked @Nullable.
        return Preconditions.<UsersRepository>checkNotNull(instance.provideUsersRepository(databaseManager, client), "Cannot return null from a non-@Nullable @Provides method");
    }
}
