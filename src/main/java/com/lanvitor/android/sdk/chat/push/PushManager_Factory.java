/*
 * Supplies PushManager objects to Dagger from four injected providers. get() hands the stored
 * providers to the static provideInstance. That method reads one value from each provider and
 * passes them to the PushManager constructor in this order: grouped pushes, notification manager,
 * Moshi, context. create() only wraps providers in a new factory, and newPushManager() builds from
 * values already in hand.
 */
package com.lanvitor.android.sdk.chat.push;

import android.app.NotificationManager;
import android.content.Context;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushManager_Factory implements Factory<PushManager> {
  private final Provider<GroupedPush> groupedPushesProvider;

  private final Provider<NotificationManager> managerProvider;

  private final Provider<Moshi> moshiProvider;

  private final Provider<Context> contextProvider;

  public PushManager_Factory(
      Provider<GroupedPush> groupedPushesProvider,
      Provider<NotificationManager> managerProvider,
      Provider<Moshi> moshiProvider,
      Provider<Context> contextProvider) {
    this.groupedPushesProvider = groupedPushesProvider;
    this.managerProvider = managerProvider;
    this.moshiProvider = moshiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PushManager get() {
    return provideInstance(groupedPushesProvider, managerProvider, moshiProvider, contextProvider);
  }

  public static PushManager provideInstance(
      Provider<GroupedPush> groupedPushesProvider,
      Provider<NotificationManager> managerProvider,
      Provider<Moshi> moshiProvider,
      Provider<Context> contextProvider) {
    // The four providers are read on every call, so each get() constructs a new PushManager.
    // Whether its dependencies are shared depends on how those providers are scoped.
    return new PushManager(
        groupedPushesProvider.get(),
        managerProvider.get(),
        moshiProvider.get(),
        contextProvider.get());
  }

  public static PushManager_Factory create(
      Provider<GroupedPush> groupedPushesProvider,
      Provider<NotificationManager> managerProvider,
      Provider<Moshi> moshiProvider,
      Provider<Context> contextProvider) {
    return new PushManager_Factory(
        groupedPushesProvider, managerProvider, moshiProvider, contextProvider);
  }

  /**
   * Skips the providers, for callers that already hold the dependencies.
   */
  public static PushManager newPushManager(
      GroupedPush groupedPushes,
      NotificationManager manager,
      Moshi moshi,
      Context context) {
    return new PushManager(groupedPushes, manager, moshi, context);
  }
}
