/*
 * Gets the NotificationManager by resolving an Application and passing it to
 * IMClientModule.provideNotificationManager, then rejecting null. get(), provideInstance and
 * proxyProvideNotificationManager run as one chain, and only the module and one provider are
 * stored.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import android.app.Application;
import android.app.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class IMClientModule_ProvideNotificationManagerFactory implements Factory<NotificationManager> {
    
    private final IMClientModule module;
    
    /**
     * Despite its name, this yields an Application, which becomes the context argument of
     * provideNotificationManager.
     */
    private final Provider<Application> contextProvider;
    
    public IMClientModule_ProvideNotificationManagerFactory(IMClientModule module, Provider<Application> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }
    
    @Override
    public NotificationManager get() {
        return provideInstance(module, contextProvider);
    }
    
    public static NotificationManager provideInstance(IMClientModule module, Provider<Application> contextProvider) {
        // The Application is resolved at each call, so the provider need not be ready when this
        // object is constructed.
        return proxyProvideNotificationManager(module, contextProvider.get());
    }
    
    public static IMClientModule_ProvideNotificationManagerFactory create(IMClientModule module, Provider<Application> contextProvider) {
        return new IMClientModule_ProvideNotificationManagerFactory(module, contextProvider);
    }
    
    public static NotificationManager proxyProvideNotificationManager(IMClientModule instance, Application context) {
        // A null NotificationManager from the module throws NullPointerException with this
        // message.
        return Preconditions.<NotificationManager>checkNotNull(instance.provideNotificationManager(context), "Cannot return null from a non-@Nullable @Provides method");
    }
    
}
