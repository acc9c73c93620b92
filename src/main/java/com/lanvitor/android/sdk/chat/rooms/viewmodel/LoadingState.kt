/*
 * Loading and Loaded are single objects; Error carries a message that may be null.
 */
package com.lanvitor.android.sdk.chat.rooms.viewmodel

/**
 * The state of the room list's refresh from the server.
 */
sealed class LoadingState {
    object Loading : LoadingState()
    object Loaded : LoadingState()
    class Error(val message: String?) : LoadingState()
}
