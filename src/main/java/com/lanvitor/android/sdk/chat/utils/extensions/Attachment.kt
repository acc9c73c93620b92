/*
 * Treats an attachment as image or audio when either its local path or its remote URL is
 * non-empty.
 */
package com.lanvitor.android.sdk.chat.utils.extensions

import android.text.TextUtils

import chat.rocket.core.model.attachment.Attachment

fun Attachment.isImageAttachment(): Boolean {
    return !TextUtils.isEmpty(getImagePath()) || !TextUtils.isEmpty(imageUrl)
}

fun Attachment.isAudioAttachment(): Boolean {
    return !TextUtils.isEmpty(audioPath) || !TextUtils.isEmpty(audioUrl)
}
