package com.lanvitor.android.sdk.chat

import chat.rocket.android.server.infraestructure.ConnectionManagerFactory
import com.lanvitor.android.sdk.chat.server.GetServerInteractor

/**
 * Watches the app going to the foreground and the background for the current server's connection
 * (nothing registers it with a lifecycle yet).
 */
class AppLifecycleObserver(
    private val serverInteractor: GetServerInteractor,
    private val factory: ConnectionManagerFactory
)
