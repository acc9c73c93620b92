/*
 * Orders items, cast to Message, by timestamp descending so newer messages sort first.
 */
package com.lanvitor.android.sdk.chat.chatroom

import chat.rocket.core.model.Message

class ChatManagerTimestampComparator<T> : Comparator<T> {
  override fun compare(o: T, o1: T): Int {
    return (o1 as Message).timestamp.compareTo((o as Message).timestamp)
  }
}
