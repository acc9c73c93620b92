/*
 * Produces a RocketChatClient from a ConnectionManager: get() resolves the manager provider and
 * passes the value to IMClientModule.provideRocketChatClient, rejecting a null result. The static
 * methods let the same construction run from a module plus provider, or from a manager already in
 * hand.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import chat.rocket.android.server.infraestructure.ConnectionManager;
import chat.rocket.core.RocketChatClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class IMClientModule_ProvideRocketChatClientFactory implements Factory<RocketChatClient> {
    
    private final IMClientModule module;
    
    /**
     * Supplies the ConnectionManager the client is built from; it is read on every call, never
     * stored.
     */
    private final Provider<ConnectionManager> connectionManagerProvider;
    
    public IMClientModule_ProvideRocketChatClientFactory(IMClientModule module, Provider<ConnectionManager> connectionManagerProvider) {
        this.module = module;
        this.connectionManagerProvider = connectionManagerProvider;
    }
    
    @Override
    public RocketChatClient get() {
        return provideInstance(module, connectionManagerProvider);
    }
    
    public static RocketChatClient provideInstance(IMClientModule module, Provider<ConnectionManager> connectionManagerProvider) {
        // The manager is resolved at call time, so each client is built from whatever the provider
        // returns then.
        return proxyProvideRocketChatClient(module, connectionManagerProvider.get());
    }
    
    public static IMClientModule_ProvideRocketChatClientFactory create(IMClientModule module, Provider<ConnectionManager> connectionManagerProvider) {
        return new IMClientModule_ProvideRocketChatClientFactory(module, connectionManagerProvider);
    }
    
    public static RocketChatClient proxyProvideRocketChatClient(IMClientModule instance, ConnectionManager connectionManager) {
        // A null RocketChatClient from the module raises NullPointerException with this message.
        return Preconditions.<RocketChatClient>checkNotNull(instance.provideRocketChatClient(connectionManager), "Cannot return null from a non-@Nullable @Provides method");
    }
    
}
