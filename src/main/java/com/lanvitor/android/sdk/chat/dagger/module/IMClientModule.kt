/*
 * Declares the Dagger providers that build the chat client's singleton object graph from the
 * Application and a string named "host". One private SharedPreferences file, together with Moshi,
 * backs both the token repository and the local repository. The host string selects the
 * ChatDatabase and the ConnectionManager. The RocketChatClient is taken from that connection
 * manager, and the database and client then feed the message and users repositories. Push handling
 * is built from the system NotificationManager, Moshi, the Context and a single GroupedPush.
 */
package com.lanvitor.android.sdk.chat.dagger.module

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import chat.rocket.android.authentication.storage.TokenRepositoryImpl
import chat.rocket.android.local.LocalRepository
import chat.rocket.android.local.LocalRepositoryImpl
import chat.rocket.android.db.AppDatabase
import chat.rocket.android.db.ChatDatabase
import chat.rocket.android.server.domain.MessageRepository
import chat.rocket.android.server.domain.UsersRepository
import chat.rocket.android.server.infraestructure.ConnectionManager
import chat.rocket.android.server.infraestructure.ConnectionManagerFactory
import chat.rocket.android.server.infraestructure.ServerCache
import chat.rocket.android.server.infraestructure.ServerSync
import chat.rocket.android.util.AndroidPlatformLogger
import okhttp3.logging.HttpLoggingInterceptor
import chat.rocket.android.util.JsonAdapterFactoryBase
import chat.rocket.common.internal.FallbackSealedClassJsonAdapter
import chat.rocket.common.internal.ISO8601Date
import chat.rocket.common.model.TimestampAdapter
import chat.rocket.common.util.CalendarISO8601Converter
import chat.rocket.common.util.NoOpLogger
import chat.rocket.common.util.PlatformLogger
import chat.rocket.core.RocketChatClient
import chat.rocket.core.TokenRepository
import chat.rocket.core.internal.AttachmentAdapterFactory
import chat.rocket.core.internal.ReactionsAdapter
import com.lanvitor.android.sdk.chat.push.GroupedPush
import com.lanvitor.android.sdk.chat.push.PushManager
import com.lanvitor.android.sdk.chat.server.GetServerInteractor
import com.lanvitor.android.sdk.chat.server.UserServerInteractor
import com.squareup.moshi.Moshi
import logging.util.LogUtil
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Module
class IMClientModule {

    @Provides
    @Singleton
    fun provideContext(application: Application): Context {
        // Exposes the Application as the plain Context that PushManager requests. The cast only
        // widens the type.
        return application as Context
    }

    @Provides
    @Singleton
    fun provideTokenRepository(prefs: SharedPreferences, moshi: Moshi): TokenRepository {
        return TokenRepositoryImpl(prefs, moshi)
    }

    @Provides
    @Singleton
    fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
        // Every line the interceptor produces is routed to LogUtil rather than to the
        // interceptor's default logger.
        val interceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                LogUtil.log(message)
            }
        })
        // BASIC level logs only request lines and response codes, without headers or bodies.
        interceptor.level = HttpLoggingInterceptor.Level.BASIC
        return interceptor
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(logger: HttpLoggingInterceptor): OkHttpClient {
        // Sets timeouts of 15 seconds to connect, 20 seconds per read and 15 seconds per write.
        // Because addInterceptor registers an application interceptor, each call is logged once,
        // not once per redirect or retry.
        val client = OkHttpClient.Builder()
        client.run {
            addInterceptor(logger) //订阅某一个拦截器
            connectTimeout(15, TimeUnit.SECONDS) //设置连接超时时间
            readTimeout(20, TimeUnit.SECONDS) //设置读取超时时间
            writeTimeout(15, TimeUnit.SECONDS) //设置写入超时时间
        }
        return client.build()
    }

    @Provides
    @Singleton
    fun providePlatformLogger(): PlatformLogger {
        return AndroidPlatformLogger
    }

    @Provides
    @Singleton
    fun provideSharedPreferences(context: Application): SharedPreferences {
        // Private mode keeps the file readable only by this app. The token and local repositories
        // both read and write this same file.
        return context.getSharedPreferences("rocket.chat", Context.MODE_PRIVATE)
    }

    @Provides
    @Singleton
    fun provideLocalRepository(prefs: SharedPreferences, moshi: Moshi): LocalRepository {
        return LocalRepositoryImpl(prefs, moshi)
    }

    @Provides
    @Singleton
    fun provideMoshi(logger: PlatformLogger, currentServerInteractor: GetServerInteractor): Moshi {
        val currentServer = currentServerInteractor.get() ?: ""

        // Moshi consults adapter factories in the order they are added, so the fallback
        // sealed-class factory is asked first. Moshi also matches adapters by exact type, so boxed
        // and primitive Long fields annotated with ISO8601Date each need their own
        // TimestampAdapter registration.
        return Moshi.Builder()
            .add(FallbackSealedClassJsonAdapter.ADAPTER_FACTORY)

            .add(JsonAdapterFactoryBase.create())
            .add(AttachmentAdapterFactory(NoOpLogger))
            .add(Long::class.javaObjectType, ISO8601Date::class.java, TimestampAdapter(CalendarISO8601Converter()))
            .add(Long::class.javaPrimitiveType!!, ISO8601Date::class.java, TimestampAdapter(CalendarISO8601Converter()))
            .add(ReactionsAdapter())
            .build()
    }

    @Provides
    @Singleton
    fun provideMessageRepository(databaseManager: ChatDatabase): MessageRepository {
        // ServerSync and the ServerCache inside it share the same singleton ChatDatabase instance.
        return ServerSync(databaseManager, ServerCache(databaseManager))
    }

    @Provides
    @Singleton
    fun provideUsersRepository(databaseManager: ChatDatabase, client: RocketChatClient): UsersRepository {
        // The users repository is given both local storage and the network client, so it can work
        // with stored and remote user data.
        return UserServerInteractor(databaseManager, client)
    }

    @Provides
    @Singleton
    fun provideGroupedPush() : GroupedPush {
        return GroupedPush()
    }

    @Provides
    @Singleton
    fun providePushManager(groupedPushes: GroupedPush, manager: NotificationManager, moshi: Moshi, context: Context): PushManager {
        // The GroupedPush and Moshi passed here are the same singletons the rest of the graph
        // receives.
        return PushManager(groupedPushes, manager, moshi, context)
    }

    @Provides
    @Singleton
    fun provideNotificationManager(context: Application): NotificationManager {
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    @Provides
    @Singleton
    fun provideCurrentServer(@Named("host") host: String): GetServerInteractor {
        // The interceptor wraps the same injected host string that selects the database and the
        // connection.
        return GetServerInteractor(host)
    }

    @Provides
    @Singleton
    fun provideDatabaseManager(factory: AppDatabase, @Named("host") currentServer: String): ChatDatabase {
        // Because this provider is singleton-scoped, the database is created once per component,
        // for the host bound when that component is built. A different host needs a new component.
        return factory.create(currentServer)
    }

    @Provides
    @Singleton
    fun provideConnectionManager(factory: ConnectionManagerFactory, @Named("host") currentServer: String): ConnectionManager {
        // The connection is created once per component for the bound host, just as the database
        // is.
        return factory.create(currentServer)
    }

    @Provides
    @Singleton
    fun provideRocketChatClient(connectionManager: ConnectionManager): RocketChatClient {
        // The client is not built here. It is the one owned by the connection manager, so every
        // consumer shares that connection's client.
        return connectionManager.client
    }

}
