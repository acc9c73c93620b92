/*
 * Builds ConnectionManagerFactory for dependency injection from a RocketChatClientFactory and the
 * AppDatabase. get and create resolve both providers on every call and construct a new instance.
 * The static create covers the provider form and newInstance the value form.
 */
package chat.rocket.android.server.infraestructure;

import chat.rocket.android.db.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerLoginFactory implements Factory<ConnectionManagerFactory> {
    private final Provider<RocketChatClientFactory> connection;
    private final Provider<AppDatabase> serverDao;

    public ServerLoginFactory(Provider<RocketChatClientFactory> connection, Provider<AppDatabase> serverDao) {
        this.connection = connection;
        this.serverDao = serverDao;
    }

    @Override // javax.inject.Provider
    public ConnectionManagerFactory get() {
        return create();
    }

    public ConnectionManagerFactory create() {
        return provideInstance(this.connection, this.serverDao);
    }

    public static ConnectionManagerFactory provideInstance(Provider<RocketChatClientFactory> connection, Provider<AppDatabase> serverDao) {
        // The connection is resolved before the database, and no result is cached here, so any
        // sharing has to come from the providers' scope.
        return new ConnectionManagerFactory(connection.get(), serverDao.get());
    }

    public static ServerLoginFactory create(Provider<RocketChatClientFactory> connection, Provider<AppDatabase> serverDao) {
        return new ServerLoginFactory(connection, serverDao);
    }

    public static ConnectionManagerFactory newInstance(RocketChatClientFactory connection, AppDatabase serverDao) {
        return new ConnectionManagerFactory(connection, serverDao);
    }
}
