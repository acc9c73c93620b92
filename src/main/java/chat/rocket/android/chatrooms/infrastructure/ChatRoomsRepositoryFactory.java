/*
 * Builds ChatRoomsRepository instances for Dagger from a ChatRoomDao, either through a stored
 * Provider or from a DAO passed in directly. get() and the instance createRepository() both call
 * provider.get() and construct a new repository on every call, so nothing here caches one.
 */
package chat.rocket.android.chatrooms.infrastructure;

import chat.rocket.android.db.ChatRoomDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for {@link ChatRoomsRepository}.
*/
public final class ChatRoomsRepositoryFactory implements Factory {
  private final Provider<ChatRoomDao> provider;

  @Override
  @SuppressWarnings("unchecked")
  public Object get() {
    return createRepository();
  }

  public ChatRoomsRepositoryFactory(Provider<ChatRoomDao> provider) {
    this.provider = provider;
  }

  public ChatRoomsRepository createRepository() {
    return createRepository(provider);
  }

  public static ChatRoomsRepository createRepository(Provider<ChatRoomDao> provider) {
    return new ChatRoomsRepository(provider.get());
  }

  public static ChatRoomsRepositoryFactory create(Provider<ChatRoomDao> provider) {
    return new ChatRoomsRepositoryFactory(provider);
  }

  /**
   * Builds the repository from a DAO already in hand, with no Provider lookup.
   */
  public static ChatRoomsRepository createRepository(ChatRoomDao chatDao) {
    return new ChatRoomsRepository(chatDao);
  }
}
