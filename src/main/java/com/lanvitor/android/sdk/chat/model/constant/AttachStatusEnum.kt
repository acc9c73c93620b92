package com.lanvitor.android.sdk.chat.model.constant

/**
 * Transfer state of a message attachment (no state is set yet: MessageUiModel leaves it null).
 */
enum class AttachStatusEnum
