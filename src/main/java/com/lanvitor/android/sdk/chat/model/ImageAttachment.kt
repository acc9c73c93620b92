/*
 * A picture with an optional url and an optional local path, plus its width and height.
 */
package com.lanvitor.android.sdk.chat.model

class ImageAttachment(val url: String?, val path: String?, val width: Int, val height: Int) : MsgAttachment
