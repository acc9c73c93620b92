/*
 * Forwards connection states from stateChannel to connectStatusListener on the main thread,
 * skipping repeats.
 */
package com.lanvitor.android.sdk.chat.chatroom

import d.a.b_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal suspend fun ChatManager.subscribeState() {
    for (state in stateChannel) {
        b_2.b("Got new state: $state - last: $lastState")
        if (state != lastState) {
            GlobalScope.launch(Dispatchers.Main) {
                connectStatusListener?.onStatusChange(state)
            }
        }
        // This runs for every state, so each one is compared with the state just before it.
        lastState = state
    }
}
