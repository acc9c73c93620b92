/*
 * Builds ServerCache from the ChatDatabase for dependency injection. get and create resolve the
 * provider on each call and construct a new cache. The static create wraps a provider, and
 * newInstance takes the database directly.
 */
package chat.rocket.android.server.infraestructure;

import chat.rocket.android.db.ChatDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerStoreFactory implements Factory<ServerCache> {
    private final Provider<ChatDatabase> database;

    public ServerStoreFactory(Provider<ChatDatabase> database) {
        this.database = database;
    }

    @Override // javax.inject.Provider
    public ServerCache get() {
        return create();
    }

    public ServerCache create() {
        return provideInstance(this.database);
    }

    public static ServerCache provideInstance(Provider<ChatDatabase> database) {
        // Each call makes a separate ServerCache, so sharing one cache depends on how the provider
        // is scoped.
        return new ServerCache(database.get());
    }

    public static ServerStoreFactory create(Provider<ChatDatabase> database) {
        return new ServerStoreFactory(database);
    }

    public static ServerCache newInstance(ChatDatabase database) {
        return new ServerCache(database);
    }
}
