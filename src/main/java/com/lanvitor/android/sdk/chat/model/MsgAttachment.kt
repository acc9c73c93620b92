package com.lanvitor.android.sdk.chat.model

/**
 * What a message carries besides its text: a picture, a recording, a place, rich text or a call.
 */
interface MsgAttachment
