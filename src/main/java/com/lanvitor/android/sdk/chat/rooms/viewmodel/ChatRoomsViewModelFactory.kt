/*
 * Every create call builds a new ChatRoomsViewModel from the same three objects, whatever class is
 * asked for. Because the cast is unchecked, asking for another ViewModel class fails with a
 * ClassCastException only where the result is used.
 */
package com.lanvitor.android.sdk.chat.rooms.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import chat.rocket.android.chatrooms.domain.ChatRoomsInteractor
import chat.rocket.android.chatrooms.infrastructure.ChatRoomsRepository
import chat.rocket.android.server.infraestructure.ConnectionManager

/**
 * Makes the ChatRoomsViewModel of a screen from the server's connection, interactor and repository.
 */
class ChatRoomsViewModelFactory(
    private val connectionManager: ConnectionManager,
    private val interactor: ChatRoomsInteractor,
    private val repository: ChatRoomsRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ChatRoomsViewModel(connectionManager, interactor, repository) as T
}
