/*
 * Produces a GetServerInteractor from a host string: get() resolves the host provider and passes
 * the value to IMClientModule.provideCurrentServer, failing fast if that returns null. The static
 * methods run the same construction from a module plus provider, or from an already resolved host.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import com.lanvitor.android.sdk.chat.server.GetServerInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class IMClientModule_ProvideCurrentServerFactory implements Factory<GetServerInteractor> {
    
    private final IMClientModule module;
    
    private final Provider<String> hostProvider;
    
    public IMClientModule_ProvideCurrentServerFactory(IMClientModule module, Provider<String> hostProvider) {
        this.module = module;
        this.hostProvider = hostProvider;
    }
    
    @Override
    public GetServerInteractor get() {
        return provideInstance(module, hostProvider);
    }
    
    public static GetServerInteractor provideInstance(IMClientModule module, Provider<String> hostProvider) {
        // The host is read again on every call, so if the provider later yields another string,
        // that later string is what reaches the module.
        return proxyProvideCurrentServer(module, hostProvider.get());
    }
    
    public static IMClientModule_ProvideCurrentServerFactory create(IMClientModule module, Provider<String> hostProvider) {
        return new IMClientModule_ProvideCurrentServerFactory(module, hostProvider);
    }
    
    public static GetServerInteractor proxyProvideCurrentServer(IMClientModule instance, String host) {
        // A null interactor from the module raises NullPointerException with this message.
        return Preconditions.<GetServerInteractor>checkNotNull(instance.provideCurrentServer(host), "Cannot return null from a non-@Nullable @Provides method");
    }
    
}
