/*
 * Builds ServerPrefs from the ChatDatabase for dependency injection. get and create resolve the
 * database provider on each call and construct a new ServerPrefs. The static create wraps a
 * provider, and newInstance takes the database directly.
 */
package chat.rocket.android.server.infraestructure;

import chat.rocket.android.db.ChatDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerPrefsFactory implements Factory<ServerPrefs> {
    private final Provider<ChatDatabase> database;

    public ServerPrefsFactory(Provider<ChatDatabase> database) {
        this.database = database;
    }

    @Override // javax.inject.Provider
    public ServerPrefs get() {
        return create();
    }

    public ServerPrefs create() {
        return provideInstance(this.database);
    }

    public static ServerPrefs provideInstance(Provider<ChatDatabase> database) {
        // Nothing is cached, so two calls give two ServerPrefs unless the caller scopes them.
        return new ServerPrefs(database.get());
    }

    public static ServerPrefsFactory create(Provider<ChatDatabase> database) {
        return new ServerPrefsFactory(database);
    }

    public static ServerPrefs newInstance(ChatDatabase database) {
        return new ServerPrefs(database);
    }
}
