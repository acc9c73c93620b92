/*
 * A recording with an optional url and an optional local path, plus its length.
 */
package com.lanvitor.android.sdk.chat.model

class AudioAttachment(val url: String?, val path: String?, val length: Long) : MsgAttachment
