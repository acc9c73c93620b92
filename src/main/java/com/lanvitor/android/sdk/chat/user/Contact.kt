/*
 * Immutable record of a chat room's id and type, with optional display details.
 */
package com.lanvitor.android.sdk.chat.user

import chat.rocket.common.model.RoomType

data class Contact(
    val roomId: String,
    val roomType: RoomType,
    val avatar: String?,
    val name: String?,
    val nickname: String?,
    val shopCode: String?
)
