/*
 * Builds a ConnectionManager from two inputs: a ConnectionManagerFactory and a server string, each
 * pulled from its own provider and handed to IMClientModule.provideConnectionManager. The instance
 * get() and the static provideInstance follow the same path. proxyProvideConnectionManager is the
 * one place that calls the module and rejects a null result. Only the three final references are
 * kept, with no cache, so every get() resolves both providers and calls the module again.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import chat.rocket.android.server.infraestructure.ConnectionManager;
import chat.rocket.android.server.infraestructure.ConnectionManagerFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class IMClientModule_ProvideConnectionManagerFactory implements Factory<ConnectionManager> {
    
    private final IMClientModule module;
    
    private final Provider<ConnectionManagerFactory> factoryProvider;
    
    private final Provider<String> currentServerProvider;
    
    public IMClientModule_ProvideConnectionManagerFactory(IMClientModule module, Provider<ConnectionManagerFactory> factoryProvider, Provider<String> currentServerProvider) {
        this.module = module;
        this.factoryProvider = factoryProvider;
        this.currentServerProvider = currentServerProvider;
    }
    
    @Override
    public ConnectionManager get() {
        return provideInstance(module, factoryProvider, currentServerProvider);
    }
    
    public static ConnectionManager provideInstance(IMClientModule module, Provider<ConnectionManagerFactory> factoryProvider, Provider<String> currentServerProvider) {
        // Java evaluates arguments left to right, so the factory provider is resolved before the
        // server provider. With factory F and server S the call becomes
        // provideConnectionManager(F, S).
        return proxyProvideConnectionManager(module, factoryProvider.get(), currentServerProvider.get());
    }
    
    public static IMClientModule_ProvideConnectionManagerFactory create(IMClientModule module, Provider<ConnectionManagerFactory> factoryProvider, Provider<String> currentServerProvider) {
        return new IMClientModule_ProvideConnectionManagerFactory(module, factoryProvider, currentServerProvider);
    }
    
    public static ConnectionManager proxyProvideConnectionManager(IMClientModule instance, ConnectionManagerFactory factory, String currentServer) {
        // If the module returns null, this throws NullPointerException with the message shown
        // rather than passing null on to whatever depends on the manager.
        return Preconditions.<ConnectionManager>checkNotNull(instance.provideConnectionManager(factory, currentServer), "Cannot return null from a non-@Nullable @Provides method");
    }
    
}
