/*
 * Builds ConnectionManager for dependency injection from a RocketChatClient and the ChatDatabase.
 * get and create resolve both providers on every call and pass the client first, then the
 * database, to a new ConnectionManager. The static create wraps providers, and newInstance takes
 * values that are already built.
 */
package chat.rocket.android.server.infraestructure;

import chat.rocket.android.db.ChatDatabase;
import chat.rocket.core.RocketChatClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerRepositoryFactory implements Factory<ConnectionManager> {
    private final Provider<RocketChatClient> client;
    private final Provider<ChatDatabase> database;

    public ServerRepositoryFactory(Provider<RocketChatClient> client, Provider<ChatDatabase> database) {
        this.client = client;
        this.database = database;
    }

    @Override // javax.inject.Provider
    public ConnectionManager get() {
        return create();
    }

    public ConnectionManager create() {
        return provideInstance(this.client, this.database);
    }

    public static ConnectionManager provideInstance(Provider<RocketChatClient> client, Provider<ChatDatabase> database) {
        // The client provider is asked before the database provider, and the result is not kept.
        return new ConnectionManager(client.get(), database.get());
    }

    public static ServerRepositoryFactory create(Provider<RocketChatClient> client, Provider<ChatDatabase> database) {
        return new ServerRepositoryFactory(client, database);
    }

    public static ConnectionManager newInstance(RocketChatClient client, ChatDatabase database) {
        return new ConnectionManager(client, database);
    }
}
