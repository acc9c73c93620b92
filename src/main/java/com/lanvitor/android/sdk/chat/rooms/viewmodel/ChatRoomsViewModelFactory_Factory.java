/*
 * Supplies ChatRoomsViewModelFactory objects to Dagger. The factory keeps providers for the
 * connection manager, the interactor and the repository. get() passes them to the static
 * provideInstance, which reads each one and calls the constructor with them in that order.
 * create() wraps providers without reading them, and newChatRoomsViewModelFactory() builds from
 * ready values.
 */
package com.lanvitor.android.sdk.chat.rooms.viewmodel;

import chat.rocket.android.chatrooms.domain.ChatRoomsInteractor;
import chat.rocket.android.chatrooms.infrastructure.ChatRoomsRepository;
import chat.rocket.android.server.infraestructure.ConnectionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatRoomsViewModelFactory_Factory implements Factory<ChatRoomsViewModelFactory> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<ChatRoomsInteractor> interactorProvider;

  private final Provider<ChatRoomsRepository> repositoryProvider;

  /**
   * The providers are only stored here and nothing is resolved until get() runs, so building this
   * factory does not touch the connection manager or the repository.
   */
  public ChatRoomsViewModelFactory_Factory(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<ChatRoomsInteractor> interactorProvider,
      Provider<ChatRoomsRepository> repositoryProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.interactorProvider = interactorProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ChatRoomsViewModelFactory get() {
    return provideInstance(connectionManagerProvider, interactorProvider, repositoryProvider);
  }

  public static ChatRoomsViewModelFactory provideInstance(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<ChatRoomsInteractor> interactorProvider,
      Provider<ChatRoomsRepository> repositoryProvider) {
    // Each call returns a separate ChatRoomsViewModelFactory, because this class caches no
    // instance.
    return new ChatRoomsViewModelFactory(
        connectionManagerProvider.get(), interactorProvider.get(), repositoryProvider.get());
  }

  public static ChatRoomsViewModelFactory_Factory create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<ChatRoomsInteractor> interactorProvider,
      Provider<ChatRoomsRepository> repositoryProvider) {
    return new ChatRoomsViewModelFactory_Factory(
        connectionManagerProvider, interactorProvider, repositoryProvider);
  }

  /**
   * The argument order must match the constructor: connection manager, then interactor, then
   * repository.
   */
  public static ChatRoomsViewModelFactory newChatRoomsViewModelFactory(
      ConnectionManager connectionManager,
      ChatRoomsInteractor interactor,
      ChatRoomsRepository repository) {
    return new ChatRoomsViewModelFactory(connectionManager, interactor, repository);
  }
}
