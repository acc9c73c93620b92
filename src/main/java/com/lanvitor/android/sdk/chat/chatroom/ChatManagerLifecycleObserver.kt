/*
 * On ON_DESTROY, disposes the manager's disposable and writes 0 for its current room through
 * roomDao().update.
 */
package com.lanvitor.android.sdk.chat.chatroom

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import chat.rocket.android.util.retry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ChatManagerLifecycleObserver(private val manager: ChatManager) : LifecycleObserver {

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun onDestroy() {
    manager.disposable?.dispose()
    // GlobalScope on Dispatchers.Default lets the database write outlive the destroyed owner; a
    // null roomId skips it.
    GlobalScope.launch(Dispatchers.Default) {
      manager.roomId?.let { retry { manager.dbManager.roomDao().update(it, 0) } }
    }
  }
}
