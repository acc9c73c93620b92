/*
 * Builds RocketChatClientFactory from seven inputs: HTTP client, token repository, logger, base
 * and websocket URLs, and an HTTP and a socket error interceptor. An instance holds providers and,
 * on each get or create, resolves every one of them and passes the values on, so each call builds
 * a new client factory. The static create builds the factory itself, and newInstance skips
 * providers and takes ready values.
 */
package chat.rocket.android.server.infraestructure;

import chat.rocket.common.util.HttpErrorInterceptor;
import chat.rocket.common.util.PlatformLogger;
import chat.rocket.common.util.SocketErrorInterceptor;
import chat.rocket.core.TokenRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ServerConnectionFactory implements Factory<RocketChatClientFactory> {
  /**
   * baseUrl and websocketUrl are both Provider<String>, so only argument position tells them
   * apart. Swapping them still compiles but connects the wrong URL.
   */
  private final Provider<String> baseUrl;

  private final Provider<HttpErrorInterceptor> httpErrorInterceptor;

  private final Provider<OkHttpClient> httpClient;

  private final Provider<PlatformLogger> logger;

  private final Provider<SocketErrorInterceptor> socketErrorInterceptor;

  private final Provider<TokenRepository> tokenRepository;

  private final Provider<String> websocketUrl;

  /**
   * The constructor, provideInstance, create and newInstance all take the same order: client,
   * token repository, logger, base URL, websocket URL, HTTP interceptor, socket interceptor. This
   * differs from the order the fields are declared.
   */
  public ServerConnectionFactory(Provider<OkHttpClient> httpClientProvider, Provider<TokenRepository> tokenRepositoryProvider, Provider<PlatformLogger> loggerProvider, Provider<String> baseUrlProvider, Provider<String> websocketUrlProvider, Provider<HttpErrorInterceptor> httpErrorInterceptorProvider, Provider<SocketErrorInterceptor> socketErrorInterceptorProvider) {
    this.httpClient = httpClientProvider;
    this.tokenRepository = tokenRepositoryProvider;
    this.logger = loggerProvider;
    this.baseUrl = baseUrlProvider;
    this.websocketUrl = websocketUrlProvider;
    this.httpErrorInterceptor = httpErrorInterceptorProvider;
    this.socketErrorInterceptor = socketErrorInterceptorProvider;
  }

  @Override 
  public RocketChatClientFactory get() {
    return create();
  }

  public RocketChatClientFactory create() {
    return provideInstance(httpClient, tokenRepository, logger, baseUrl, websocketUrl, httpErrorInterceptor, socketErrorInterceptor);
  }

  public static RocketChatClientFactory provideInstance(Provider<OkHttpClient> httpClientProvider, Provider<TokenRepository> tokenRepositoryProvider, Provider<PlatformLogger> loggerProvider, Provider<String> baseUrlProvider, Provider<String> websocketUrlProvider, Provider<HttpErrorInterceptor> httpErrorInterceptorProvider, Provider<SocketErrorInterceptor> socketErrorInterceptorProvider) {
    // Providers are resolved left to right. If one throws, construction stops and no client
    // factory is returned.
    return new RocketChatClientFactory(httpClientProvider.get(), tokenRepositoryProvider.get(), loggerProvider.get(), baseUrlProvider.get(), websocketUrlProvider.get(), httpErrorInterceptorProvider.get(), socketErrorInterceptorProvider.get());
  }

  public static ServerConnectionFactory create(Provider<OkHttpClient> httpClientProvider, Provider<TokenRepository> tokenRepositoryProvider, Provider<PlatformLogger> loggerProvider, Provider<String> baseUrlProvider, Provider<String> websocketUrlProvider, Provider<HttpErrorInterceptor> httpErrorInterceptorProvider, Provider<SocketErrorInterceptor> socketErrorInterceptorProvider) {
    return new ServerConnectionFactory(httpClientProvider, tokenRepositoryProvider, loggerProvider, baseUrlProvider, websocketUrlProvider, httpErrorInterceptorProvider, socketErrorInterceptorProvider);
  }

  public static RocketChatClientFactory newInstance(OkHttpClient httpClient, TokenRepository tokenRepository, PlatformLogger logger, String baseUrl, String websocketUrl, HttpErrorInterceptor httpErrorInterceptor, SocketErrorInterceptor socketErrorInterceptor) {
    return new RocketChatClientFactory(httpClient, tokenRepository, logger, baseUrl, websocketUrl, httpErrorInterceptor, socketErrorInterceptor);
  }
}
