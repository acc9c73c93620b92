/*
 * Keeps three LiveData for the room list: rooms read from ChatRoomsRepository, the refresh's
 * LoadingState, and the connection State. On creation it takes the current connection state,
 * registers a status channel with ConnectionManager and adds a table observer through the
 * interactor. onCleared undoes both registrations and cancels the job that both coroutines run
 * under. No rooms are read until setQuery is called; after that, every change to the chatrooms
 * table reposts the whole list.
 */
package com.lanvitor.android.sdk.chat.rooms.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.persistence.room.InvalidationTracker

import chat.rocket.android.chatrooms.domain.ChatRoomsInteractor
import chat.rocket.android.chatrooms.infrastructure.ChatRoomsRepository
import chat.rocket.android.db.model.ChatRoom
import chat.rocket.android.server.infraestructure.ConnectionManager
import chat.rocket.android.server.infraestructure.currentState
import chat.rocket.common.RocketChatException
import chat.rocket.core.internal.realtime.socket.model.State

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * The room list screen's data: the rooms kept in the database (refreshed from the server when a
 * query is set, and shown again whenever the realtime feed changes a room), the refresh's loading
 * state and the realtime connection's state.
 */
class ChatRoomsViewModel(
    private val connectionManager: ConnectionManager,
    private val interactor: ChatRoomsInteractor,
    private val repository: ChatRoomsRepository
) : ViewModel() {
    val chatRooms = MutableLiveData<List<ChatRoom>>()
    val loadingState = MutableLiveData<LoadingState>()
    val status = MutableLiveData<State>()

    private val job = Job()
    /**
     * Unlimited capacity means ConnectionManager's sends never suspend while the main-thread loop
     * is behind.
     */
    private val statusChannel = Channel<State>(Channel.UNLIMITED)
    private var query: Query? = null
    /**
     * May run off the main thread, hence postValue; it does nothing until setQuery has stored a
     * query.
     */
    private val roomsObserver = object : InvalidationTracker.Observer("chatrooms") {
        override fun onInvalidated(tables: MutableSet<String>) {
            query?.let { chatRooms.postValue(repository.getChatRooms()) }
        }
    }

    init {
        status.value = connectionManager.currentState()
        connectionManager.addStatusChannel(statusChannel)
        // Runs on Main so setValue is allowed; the loop ends when job is cancelled in onCleared.
        GlobalScope.launch(Dispatchers.Main + job) {
            for (state in statusChannel) {
                status.value = state
            }
        }
        interactor.addRoomsObserver(roomsObserver)
    }

    fun setQuery(query: Query) {
        this.query = query
        loadingState.value = LoadingState.Loading
        // Posts the stored rooms first so the list appears at once, then posts again after the
        // server refresh, even if it failed.
        GlobalScope.launch(Dispatchers.IO + job) {
            chatRooms.postValue(repository.getChatRooms())
            try {
                interactor.refreshChatRooms()
                loadingState.postValue(LoadingState.Loaded)
            } catch (e: RocketChatException) {
                loadingState.postValue(LoadingState.Error(e.message))
            }
            chatRooms.postValue(repository.getChatRooms())
        }
    }

    override fun onCleared() {
        job.cancel()
        connectionManager.removeStatusChannel(statusChannel)
        interactor.removeRoomsObserver(roomsObserver)
    }
}
