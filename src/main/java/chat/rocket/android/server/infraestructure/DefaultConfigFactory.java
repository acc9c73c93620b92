/*
 * Creates ServerConfig objects without state. getInstance returns the one shared factory, while
 * get, create, createConfig and newConfig each build a new ServerConfig with no arguments.
 */
package chat.rocket.android.server.infraestructure;

import dagger.internal.Factory;

public final class DefaultConfigFactory implements Factory<ServerConfig> {
    private static final DefaultConfigFactory INSTANCE = new DefaultConfigFactory();

    @Override // javax.inject.Provider
    public ServerConfig get() {
        return create();
    }

    public ServerConfig create() {
        return createConfig();
    }

    public static ServerConfig createConfig() {
        return new ServerConfig();
    }

    public static DefaultConfigFactory getInstance() {
        return INSTANCE;
    }

    public static ServerConfig newConfig() {
        return new ServerConfig();
    }
}
