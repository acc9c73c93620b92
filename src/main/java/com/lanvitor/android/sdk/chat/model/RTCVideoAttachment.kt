/*
 * A call entry with optional text and a Long duration.
 */
package com.lanvitor.android.sdk.chat.model

class RTCVideoAttachment(val text: String?, val duration: Long) : MsgAttachment
