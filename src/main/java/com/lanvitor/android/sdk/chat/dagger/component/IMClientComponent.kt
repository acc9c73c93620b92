/*
 * Declares the Dagger graph that builds IMClient's dependencies from IMClientModule and from six
 * values handed to the builder. Each builder method should be called before build(), because
 * Dagger refuses to build when a required @BindsInstance value is missing. inject(client) then
 * fills the client's fields.
 */
package com.lanvitor.android.sdk.chat.dagger.component

import android.app.Application
import chat.rocket.common.util.HttpErrorInterceptor
import chat.rocket.common.util.SocketErrorInterceptor
import com.lanvitor.android.sdk.chat.IMClient
import com.lanvitor.android.sdk.chat.dagger.module.IMClientModule
import dagger.BindsInstance
import dagger.Component
import javax.inject.Named
import javax.inject.Singleton

/**
 * The chat client's object graph: one server (serverHost), its client, database and repositories,
 * injected into IMClient.
 */
@Singleton
@Component(modules = [IMClientModule::class])
interface IMClientComponent {

    fun inject(client: IMClient)

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        // appName, serverHost and appVersion are all Strings; only their @Named qualifiers keep
        // them apart, so the names must match the injection sites.
        @BindsInstance
        fun appName(@Named("appName") appName: String): Builder

        @BindsInstance
        fun serverHost(@Named("host") serverHost: String): Builder

        @BindsInstance
        fun httpErrorInterceptor(httpErrorInterceptor: HttpErrorInterceptor): Builder

        @BindsInstance
        fun socketErrorInterceptor(socketErrorInterceptor: SocketErrorInterceptor): Builder

        @BindsInstance
        fun appVersion(@Named("appVersion") appVersion: String): Builder

        fun build(): IMClientComponent
    }
}
