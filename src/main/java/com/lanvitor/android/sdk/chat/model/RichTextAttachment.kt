/*
 * Rich text content, which may be null.
 */
package com.lanvitor.android.sdk.chat.model

import chat.rocket.core.internal.model.RichText

class RichTextAttachment(val richText: RichText?) : MsgAttachment
