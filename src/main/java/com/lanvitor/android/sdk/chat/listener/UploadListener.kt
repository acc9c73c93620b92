/*
 * Reports an upload's progress as progress out of total, both Int values.
 */
package com.lanvitor.android.sdk.chat.listener

interface UploadListener {
    fun progressChange(total: Int, progress: Int)
}
