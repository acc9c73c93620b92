/*
 * Builds TokenDomain objects for dependency injection. get and create read the three providers on
 * each call and pass the values to the TokenDomain constructor, so each call yields a new
 * instance. The static create wraps providers in a factory, and newInstance builds directly from
 * values that are already resolved.
 */
package chat.rocket.android.server.domain;

import chat.rocket.android.db.AccountDao;
import chat.rocket.core.TokenRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenDomainFactory implements Factory<TokenDomain> {
    private final Provider<AccountDao> database;
    private final Provider<String> serverUrl;
    private final Provider<TokenRepository> tokenRepository;

    /**
     * Argument order is repository, server URL, DAO, which matches the TokenDomain constructor
     * rather than the order the fields are declared.
     */
    public TokenDomainFactory(Provider<TokenRepository> tokenRepository, Provider<String> serverUrl, Provider<AccountDao> database) {
        this.tokenRepository = tokenRepository;
        this.serverUrl = serverUrl;
        this.database = database;
    }

    @Override // javax.inject.Provider
    public TokenDomain get() {
        return create();
    }

    public TokenDomain create() {
        return provideInstance(this.tokenRepository, this.serverUrl, this.database);
    }

    public static TokenDomain provideInstance(Provider<TokenRepository> tokenRepository, Provider<String> serverUrl, Provider<AccountDao> database) {
        // Each provider is asked once per call, left to right, so a scoped provider decides
        // whether instances are shared.
        return new TokenDomain(tokenRepository.get(), serverUrl.get(), database.get());
    }

    public static TokenDomainFactory create(Provider<TokenRepository> tokenRepository, Provider<String> serverUrl, Provider<AccountDao> database) {
        return new TokenDomainFactory(tokenRepository, serverUrl, database);
    }

    public static TokenDomain newInstance(TokenRepository tokenRepository, String serverUrl, AccountDao database) {
        return new TokenDomain(tokenRepository, serverUrl, database);
    }
}
