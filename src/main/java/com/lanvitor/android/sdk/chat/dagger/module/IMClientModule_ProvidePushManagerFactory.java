/*
 * Assembles a PushManager from four inputs — a GroupedPush, a NotificationManager, a Moshi
 * instance and a Context — each resolved from its own provider and passed to
 * IMClientModule.providePushManager. get() defers to the static provideInstance, which resolves
 * all four, and proxyProvidePushManager makes the module call and rejects null. Only the module
 * and the four provider references are kept, so each get() resolves every provider afresh, and a
 * failure in any of them aborts the call before the module runs.
 */
package com.lanvitor.android.sdk.chat.dagger.module;

import android.app.NotificationManager;
import android.content.Context;

import com.lanvitor.android.sdk.chat.push.GroupedPush;
import com.lanvitor.android.sdk.chat.push.PushManager;
import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class IMClientModule_ProvidePushManagerFactory implements Factory<PushManager> {
    
    private final IMClientModule module;
    
    private final Provider<GroupedPush> groupedPushesProvider;
    
    private final Provider<NotificationManager> managerProvider;
    
    private final Provider<Moshi> moshiProvider;
    
    private final Provider<Context> contextProvider;
    
    /**
     * The four providers are stored in the same order in which provideInstance later resolves them
     * and the module receives them.
     */
    public IMClientModule_ProvidePushManagerFactory(IMClientModule module, Provider<GroupedPush> groupedPushesProvider, Provider<NotificationManager> managerProvider, Provider<Moshi> moshiProvider, Provider<Context> contextProvider) {
        this.module = module;
        this.groupedPushesProvider = groupedPushesProvider;
        this.managerProvider = managerProvider;
        this.moshiProvider = moshiProvider;
        this.contextProvider = contextProvider;
    }
    
    @Override
    public PushManager get() {
        return provideInstance(module, groupedPushesProvider, managerProvider, moshiProvider, contextProvider);
    }
    
    public static PushManager provideInstance(IMClientModule module, Provider<GroupedPush> groupedPushesProvider, Provider<NotificationManager> managerProvider, Provider<Moshi> moshiProvider, Provider<Context> contextProvider) {
        // Resolution runs left to right. With G, N, M and C from the four providers the call
        // becomes providePushManager(G, N, M, C), and if N's provider throws, the Moshi and
        // Context providers are never reached.
        return proxyProvidePushManager(module, groupedPushesProvider.get(), managerProvider.get(), moshiProvider.get(), contextProvider.get());
    }
    
    public static IMClientModule_ProvidePushManagerFactory create(IMClientModule module, Provider<GroupedPush> groupedPushesProvider, Provider<NotificationManager> managerProvider, Provider<Moshi> moshiProvider, Provider<Context> contextProvider) {
        return new IMClientModule_ProvidePushManagerFactory(module, groupedPushesProvider, managerProvider, moshiProvider, contextProvider);
    }
    
    public static PushManager proxyProvidePushManager(IMClientModule instance, GroupedPush groupedPushes, NotificationManager manager, Moshi moshi, Context context) {
        // A null PushManager from the module throws NullPointerException with this message.
        return Preconditions.<PushManager>checkNotNull(instance.providePushManager(groupedPushes, manager, moshi, context), "Cannot return null from a non-@Nullable @Provides method");
    }
    
}
