/*
 * Supplies UserServerInteractor objects to Dagger from providers of the chat database and the chat
 * client. get() forwards both providers to provideInstance, which reads each one and passes the
 * database first and the client second to the constructor. create() wraps providers, and
 * newUserServerInteractor() builds from ready values.
 */
package com.lanvitor.android.sdk.chat.server;

import chat.rocket.android.db.ChatDatabase;
import chat.rocket.core.RocketChatClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserServerInteractor_Factory implements Factory<UserServerInteractor> {
  private final Provider<ChatDatabase> dbManagerProvider;

  private final Provider<RocketChatClient> clientProvider;

  public UserServerInteractor_Factory(
      Provider<ChatDatabase> dbManagerProvider, Provider<RocketChatClient> clientProvider) {
    this.dbManagerProvider = dbManagerProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public UserServerInteractor get() {
    return provideInstance(dbManagerProvider, clientProvider);
  }

  public static UserServerInteractor provideInstance(
      Provider<ChatDatabase> dbManagerProvider, Provider<RocketChatClient> clientProvider) {
    // Both providers are read on every call, so each get() yields a new interactor.
    return new UserServerInteractor(dbManagerProvider.get(), clientProvider.get());
  }

  public static UserServerInteractor_Factory create(
      Provider<ChatDatabase> dbManagerProvider, Provider<RocketChatClient> clientProvider) {
    return new UserServerInteractor_Factory(dbManagerProvider, clientProvider);
  }

  public static UserServerInteractor newUserServerInteractor(
      ChatDatabase dbManager, RocketChatClient client) {
    // Used when the database and the client are already resolved outside the graph.
    return new UserServerInteractor(dbManager, client);
  }
}
