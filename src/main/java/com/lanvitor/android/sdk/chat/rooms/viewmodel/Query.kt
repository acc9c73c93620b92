/*
 * ByActivity is the only query, and it holds no fields.
 */
package com.lanvitor.android.sdk.chat.rooms.viewmodel

/**
 * Which rooms the list shows and in what order: by activity, the latest message first.
 */
sealed class Query {
    class ByActivity : Query()
}
