/*
 * Dagger factory that builds an AppLifecycleObserver from two providers. get() asks each provider
 * at call time, so whether the interactor and connection manager factory are shared depends on how
 * those providers are scoped.
 */
package com.lanvitor.android.sdk.chat;

import chat.rocket.android.server.infraestructure.ConnectionManagerFactory;
import com.lanvitor.android.sdk.chat.server.GetServerInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for AppLifecycleObserver; every get() builds a new instance.
 */
public final class AppLifecycleObserver_Factory implements Factory<AppLifecycleObserver> {
  private final Provider<GetServerInteractor> serverInteractorProvider;

  private final Provider<ConnectionManagerFactory> factoryProvider;

  public AppLifecycleObserver_Factory(
      Provider<GetServerInteractor> serverInteractorProvider,
      Provider<ConnectionManagerFactory> factoryProvider) {
    this.serverInteractorProvider = serverInteractorProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public AppLifecycleObserver get() {
    return new AppLifecycleObserver(serverInteractorProvider.get(), factoryProvider.get());
  }

  /**
   * Static entry point used by generated components; same as calling the constructor.
   */
  public static AppLifecycleObserver_Factory create(
      Provider<GetServerInteractor> serverInteractorProvider,
      Provider<ConnectionManagerFactory> factoryProvider) {
    return new AppLifecycleObserver_Factory(serverInteractorProvider, factoryProvider);
  }
}
