package chat.rocket.android.chatrooms.infrastructure;

import chat.rocket.android.db.ChatDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for {@link ChatRoomsRepository}.
*/
public final class ChatRoomsRepositoryFactory implements Factory {
  private final Provider<ChatDao> provider;

  @Override
  @SuppressWarnings("unchecked")
  public Object get() {
    return createRepository();
  }

  public ChatRoomsRepositoryFactory(Provider<ChatDao> provider) {
    this.provider = provider;
  }

  /**
   * Each call asks the provider for a DAO, so the repository gets whatever instance the provider
   * hands out.
   */
  public ChatRoomsRepository createRepository() {
    return createRepository(provider);
  }

  /**
   * Static form lets generated code build the repository without holding a factory instance.
   */
  public static ChatRoomsRepository createRepository(Provider<ChatDao> provider) {
    return new ChatRoomsRepository(provider.get());
  }

  public static ChatRoomsRepositoryFactory create(Provider<ChatDao> provider) {
    return new ChatRoomsRepositoryFactory(provider);
  }

  /**
   * Takes an already resolved DAO, bypassing the provider entirely.
   */
  public static ChatRoomsRepository createRepository(ChatDao chatDao) {
    return new ChatRoomsRepository(chatDao);
  }
}
