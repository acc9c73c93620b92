/*
 * Builds and wires the IM client's object graph with Dagger. The builder collects the application,
 * app name, server host, app version and two error interceptors, and refuses to build while any of
 * them is missing. initialize then chains providers so each object is made from earlier ones: the
 * HTTP client and token storage feed a chat-client factory, which joins the database factory to
 * produce the connection manager, and from that the chat client and repositories. Nearly every
 * provider is wrapped in DoubleCheck, so its object is made on the first get() and then shared for
 * the life of this component; inject pulls them all into an IMClient.
 */
package com.lanvitor.android.sdk.chat.dagger.component;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import chat.rocket.android.local.LocalRepository;
import chat.rocket.android.db.AppDatabase;
import chat.rocket.android.db.ChatDatabase;
import chat.rocket.android.db.DatabaseFactory;
import chat.rocket.android.server.domain.MessageRepository;
import chat.rocket.android.server.domain.UsersRepository;
import chat.rocket.android.server.infraestructure.ConnectionManager;
import chat.rocket.android.server.infraestructure.ConnectionManagerFactory;
import chat.rocket.android.server.infraestructure.RocketChatClientFactory;
import chat.rocket.android.server.infraestructure.ServerConnectionFactory;
import chat.rocket.android.server.infraestructure.ServerLoginFactory;
import okhttp3.logging.HttpLoggingInterceptor;
import chat.rocket.common.util.HttpErrorInterceptor;
import chat.rocket.common.util.PlatformLogger;
import chat.rocket.common.util.SocketErrorInterceptor;
import chat.rocket.core.RocketChatClient;
import chat.rocket.core.TokenRepository;

import com.lanvitor.android.sdk.chat.AppLifecycleObserver;
import com.lanvitor.android.sdk.chat.AppLifecycleObserver_Factory;
import com.lanvitor.android.sdk.chat.IMClient;
import com.lanvitor.android.sdk.chat.IMClient_MembersInjector;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideConnectionManagerFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideContextFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideCurrentServerFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideDatabaseManagerFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideGroupedPushFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideHttpLoggingInterceptorFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideLocalRepositoryFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideMessageRepositoryFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideMoshiFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideNotificationManagerFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideOkHttpClientFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvidePlatformLoggerFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvidePushManagerFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideRocketChatClientFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideSharedPreferencesFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideTokenRepositoryFactory;
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule_ProvideUsersRepositoryFactory;
import com.lanvitor.android.sdk.chat.push.GroupedPush;
import com.lanvitor.android.sdk.chat.push.PushManager;
import com.lanvitor.android.sdk.chat.server.GetServerInteractor;
import com.squareup.moshi.Moshi;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerIMClientComponent implements IMClientComponent {
  /**
   * Each provider field is assigned exactly once, in initialize, and read afterwards only by other
   * providers or by injectIMClient.
   */
  private Provider<HttpLoggingInterceptor> provideHttpLoggingInterceptorProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Application> applicationProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  private Provider<PlatformLogger> providePlatformLoggerProvider;

  /**
   * One host provider feeds the current-server lookup, the connection manager and the database
   * manager, so all three are built for the same server host.
   */
  private Provider<String> serverHostProvider;

  private Provider<GetServerInteractor> provideCurrentServerProvider;

  private Provider<Moshi> provideMoshiProvider;

  private Provider<TokenRepository> provideTokenRepositoryProvider;

  private Provider<String> appNameProvider;

  private Provider<String> appVersionProvider;

  private Provider<HttpErrorInterceptor> httpErrorInterceptorProvider;

  private Provider<SocketErrorInterceptor> socketErrorInterceptorProvider;

  private Provider<RocketChatClientFactory> rocketChatClientFactoryProvider;

  private Provider<AppDatabase> databaseManagerFactoryProvider;

  private Provider<ConnectionManagerFactory> connectionManagerFactoryProvider;

  private Provider<ConnectionManager> provideConnectionManagerProvider;

  private Provider<RocketChatClient> provideRocketChatClientProvider;

  private Provider<ChatDatabase> provideDatabaseManagerProvider;

  private Provider<MessageRepository> provideMessageRepositoryProvider;

  private Provider<AppLifecycleObserver> appLifecycleObserverProvider;

  /**
   * The application, app name and server host are also kept as plain fields because injectIMClient
   * hands them over directly rather than through a provider.
   */
  private Application application;

  private Provider<LocalRepository> provideLocalRepositoryProvider;

  private Provider<GroupedPush> provideGroupedPushProvider;

  private Provider<NotificationManager> provideNotificationManagerProvider;

  private Provider<Context> provideContextProvider;

  private Provider<PushManager> providePushManagerProvider;

  private String appName;

  private String serverHost;

  private Provider<UsersRepository> provideUsersRepositoryProvider;

  /**
   * Private, so Builder.build is the only way in, and it runs only after every required builder
   * value has passed its null check.
   */
  private DaggerIMClientComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Each call returns a fresh builder, so each built component holds its own separate set of
   * cached singletons.
   */
  public static IMClientComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: a provider field is read when later providers are created, so a dependency
   * assigned after its consumer would be passed in as null. For example,
   * provideOkHttpClientProvider must exist before rocketChatClientFactoryProvider captures it.
   */
  private void initialize(final Builder builder) {

    // DoubleCheck.provider caches the first value it creates and returns that same instance on
    // every later get().
    this.provideHttpLoggingInterceptorProvider =
        DoubleCheck.provider(IMClientModule_ProvideHttpLoggingInterceptorFactory.create(builder.iMClientModule));

    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            IMClientModule_ProvideOkHttpClientFactory.create(
                builder.iMClientModule, provideHttpLoggingInterceptorProvider));

    // InstanceFactory wraps a value already in hand; its get() returns that value, so no caching
    // wrapper is needed.
    this.applicationProvider = InstanceFactory.create(builder.application);

    this.provideSharedPreferencesProvider =
        DoubleCheck.provider(
            IMClientModule_ProvideSharedPreferencesFactory.create(
                builder.iMClientModule, applicationProvider));

    this.providePlatformLoggerProvider =
        DoubleCheck.provider(IMClientModule_ProvidePlatformLoggerFactory.create(builder.iMClientModule));

    this.serverHostProvider = InstanceFactory.create(builder.serverHost);

    this.provideCurrentServerProvider =
        DoubleCheck.provider(
            IMClientModule_ProvideCurrentServerFactory.create(
                builder.iMClientModule, serverHostProvider));

    // Moshi is made from the platform logger and the current-server lookup, so getting it first
    // resolves both of those.
    this.provideMoshiProvider =
        DoubleCheck.provider(
            IMClientModule_ProvideMoshiFactory.create(
                builder.iMClientModule, providePlatformLoggerProvider, provideCurrentServerProvider));

    // Takes the same shared-preferences and Moshi providers that the local repository uses further
    // down.
    this.provideTokenRepositoryProvider =
        DoubleCheck.provider(
            IMClientModule_ProvideTokenRepositoryFactory.create(
                builder.iMClientModule, provideSharedPreferencesProvider, provideMoshiProvider));

    this.appNameProvider = InstanceFactory.create(builder.appName);

    this.appVersionProvider = InstanceFactory.create(builder.appVersion);

    this.httpErrorInterceptorProvider = InstanceFactory.create(builder.httpErrorInterceptor);

    this.socketErrorInterceptorProvider = InstanceFactory.create(builder.socketErrorInterceptor);

    // The client factory takes the HTTP client, token repository, logger, app name and version and
    // both builder-supplied interceptors, so every one of those is fixed when this factory is
    // first resolved.
    this.rocketChatClientFactoryProvider =
        DoubleCheck.provider(
            ServerConnectionFactory.create(
                provideOkHttpClientProvider,
                provideTokenRepositoryProvider,
                providePlatformLoggerProvider,
                appNameProvider,
                appVersionProvider,
                httpErrorInterceptorProvider,
                socketErrorInterceptorProvider));

    // The database factory depends only on the application object.
    this.databaseManagerFactoryProvider =
        DoubleCheck.provider(DatabaseFactory.newFactory(applicationProvider));

    // The connection-manager factory joins the chat-client factory with the database factory; this
    // same cached instance is also given to AppLifecycleObserver, so the observer and the
    // connection manager share it.
    this.connectionManagerFactoryProvider =
        DoubleCheck.provider(
            ServerLoginFactory.create(rocketChatClientFactoryProvider, databaseManagerFactoryProvider));

    // The connection manager is picked for the configured server host from the shared factory.
    this.provideConnectionManagerProvider =
        DoubleCheck.provider(
            IMClientModule_ProvideConnectionManagerFactory.create(
                builder.iMClientModule,
                connectionManagerFactoryProvider,
                serverHostProvider));

    // The chat client comes from the connection manager, so its first get() also builds the whole
    // connection chain under it.
    this.provideRocketChatClientProvider =
        DoubleCheck.provider(
            IMClientModule_ProvideRocketChatClientFactory.create(
                builder.iMClientModule, provideConnectionManagerProvider));

    // The chat database is picked by server host from the same database factory the connection
    // managers use.
    this.provideDatabaseManagerProvider =
        DoubleCheck.provider(
            IMClientModule_ProvideDatabaseManagerFactory.create(
                builder.iMClientModule,
                databaseManagerFactoryProvider,
                serverHostProvider));

    // The message repository reads from the per-host chat database above.
    this.provideMessageRepositoryProvider =
        DoubleCheck.provider(
            IMClientModule_ProvideMessageRepositoryFactory.create(
                builder.iMClientModule, provideDatabaseManagerProvider));

    // The observer reads the current-server lookup and the shared connection-manager factory.
    this.appLifecycleObserverProvider =
        DoubleCheck.provider(
            AppLifecycleObserver_Factory.create(
                provideCurrentServerProvider, connectionManagerFactoryProvider));

    this.application = builder.application;

    // Uses the same preferences and Moshi instances as the token repository.
    this.provideLocalRepositoryProvider =
        DoubleCheck.provider(
            IMClientModule_ProvideLocalRepositoryFactory.create(
                builder.iMClientModule, provideSharedPreferencesProvider, provideMoshiProvider));

    this.provideGroupedPushProvider =
        DoubleCheck.provider(IMClientModule_ProvideGroupedPushFactory.create(builder.iMClientModule));

    // The notification manager and the context below are both drawn from the application instance.
    this.provideNotificationManagerProvider =
        DoubleCheck.provider(
            IMClientModule_ProvideNotificationManagerFactory.create(
                builder.iMClientModule, applicationProvider));

    this.provideContextProvider =
        DoubleCheck.provider(IMClientModule_ProvideContextFactory.create(builder.iMClientModule, applicationProvider));

    // The push manager combines grouped push state, the notification manager, Moshi and the
    // context, and is cached like the others.
    this.providePushManagerProvider =
        DoubleCheck.provider(
            IMClientModule_ProvidePushManagerFactory.create(
                builder.iMClientModule,
                provideGroupedPushProvider,
                provideNotificationManagerProvider,
                provideMoshiProvider,
                provideContextProvider));

    this.appName = builder.appName;

    this.serverHost = builder.serverHost;

    // Assigned last because it needs both the chat database and the chat client providers to exist
    // first.
    this.provideUsersRepositoryProvider =
        DoubleCheck.provider(
            IMClientModule_ProvideUsersRepositoryFactory.create(
                builder.iMClientModule,
                provideDatabaseManagerProvider,
                provideRocketChatClientProvider));
  }

  @Override
  public void inject(IMClient client) {
    // The instance returned by injectIMClient is not needed here, since the client is changed in
    // place.
    injectIMClient(client);
  }

  /**
   * The first get() call creates the chat client and the whole chain beneath it; later calls,
   * including a second inject on this component, receive the same cached objects.
   */
  private IMClient injectIMClient(IMClient instance) {
    IMClient_MembersInjector.injectClient(instance, provideRocketChatClientProvider.get());
    IMClient_MembersInjector.injectMessagesRepository(
        instance, provideMessageRepositoryProvider.get());
    IMClient_MembersInjector.injectDbManager(instance, provideDatabaseManagerProvider.get());
    IMClient_MembersInjector.injectConnectionManager(
        instance, provideConnectionManagerProvider.get());
    IMClient_MembersInjector.injectAppLifecycleObserver(
        instance, appLifecycleObserverProvider.get());
    // These three members receive the raw builder values held in fields, not provider results.
    IMClient_MembersInjector.injectMApplication(instance, application);
    IMClient_MembersInjector.injectMTokenRepository(instance, provideTokenRepositoryProvider.get());
    IMClient_MembersInjector.injectMLocalRepository(instance, provideLocalRepositoryProvider.get());
    IMClient_MembersInjector.injectMPushManager(instance, providePushManagerProvider.get());
    IMClient_MembersInjector.injectMAppName(instance, appName);
    IMClient_MembersInjector.injectMChatHost(instance, serverHost);
    // The users repository is set last; its chat database and client come from the same cached
    // providers already injected above.
    IMClient_MembersInjector.injectMUsersRepository(instance, provideUsersRepositoryProvider.get());
    return instance;
  }

  /**
   * All fields stay null until their setter runs; each setter rejects null with checkNotNull, so a
   * field can be null at build time only if its setter was never called.
   */
  private static final class Builder implements IMClientComponent.Builder {
    private IMClientModule iMClientModule;

    private Application application;

    private String appName;

    private String serverHost;

    private HttpErrorInterceptor httpErrorInterceptor;

    private SocketErrorInterceptor socketErrorInterceptor;

    private String appVersion;

    /**
     * Missing values are checked in field order, and the first one found throws
     * IllegalStateException.
     */
    @Override
    public IMClientComponent build() {
      // No setter here assigns the module, so build always supplies a new default IMClientModule.
      if (iMClientModule == null) {
        this.iMClientModule = new IMClientModule();
      }
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      // The app name, server host and app version checks all report the same String message, so
      // the message alone does not show which of the three was left unset.
      if (appName == null) {
        throw new IllegalStateException(String.class.getCanonicalName() + " must be set");
      }
      if (serverHost == null) {
        throw new IllegalStateException(String.class.getCanonicalName() + " must be set");
      }
      if (httpErrorInterceptor == null) {
        throw new IllegalStateException(HttpErrorInterceptor.class.getCanonicalName() + " must be set");
      }
      if (socketErrorInterceptor == null) {
        throw new IllegalStateException(SocketErrorInterceptor.class.getCanonicalName() + " must be set");
      }
      if (appVersion == null) {
        throw new IllegalStateException(String.class.getCanonicalName() + " must be set");
      }
      // The constructor reads this builder's fields straight away through initialize.
      return new DaggerIMClientComponent(this);
    }

    @Override
    public Builder application(Application application) {
      // Each setter returns this for chaining; calling one again replaces the earlier value.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public Builder appName(String appName) {
      this.appName = Preconditions.checkNotNull(appName);
      return this;
    }

    @Override
    public Builder serverHost(String serverHost) {
      this.serverHost = Preconditions.checkNotNull(serverHost);
      return this;
    }

    @Override
    public Builder httpErrorInterceptor(HttpErrorInterceptor httpErrorInterceptor) {
      this.httpErrorInterceptor = Preconditions.checkNotNull(httpErrorInterceptor);
      return this;
    }

    @Override
    public Builder socketErrorInterceptor(SocketErrorInterceptor socketErrorInterceptor) {
      this.socketErrorInterceptor = Preconditions.checkNotNull(socketErrorInterceptor);
      return this;
    }

    @Override
    public Builder appVersion(String appVersion) {
      this.appVersion = Preconditions.checkNotNull(appVersion);
      return this;
    }
  }
}
