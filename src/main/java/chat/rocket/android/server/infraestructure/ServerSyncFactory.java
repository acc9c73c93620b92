/*
 * Builds ServerSync for dependency injection from the ChatDatabase and a ServerCache. get and
 * create resolve both providers on every call and construct a new ServerSync, database first. The
 * static create and newInstance cover the provider and value forms.
 */
package chat.rocket.android.server.infraestructure;

import chat.rocket.android.db.ChatDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerSyncFactory implements Factory<ServerSync> {
    private final Provider<ServerCache> cache;
    private final Provider<ChatDatabase> database;

    /**
     * Arguments come database then cache, the reverse of the field declarations, and
     * provideInstance and newInstance follow the same order.
     */
    public ServerSyncFactory(Provider<ChatDatabase> database, Provider<ServerCache> cache) {
        this.database = database;
        this.cache = cache;
    }

    @Override // javax.inject.Provider
    public ServerSync get() {
        return create();
    }

    public ServerSync create() {
        return provideInstance(this.database, this.cache);
    }

    public static ServerSync provideInstance(Provider<ChatDatabase> database, Provider<ServerCache> cache) {
        return new ServerSync(database.get(), cache.get());
    }

    public static ServerSyncFactory create(Provider<ChatDatabase> database, Provider<ServerCache> cache) {
        return new ServerSyncFactory(database, cache);
    }

    public static ServerSync newInstance(ChatDatabase database, ServerCache cache) {
        return new ServerSync(database, cache);
    }
}
