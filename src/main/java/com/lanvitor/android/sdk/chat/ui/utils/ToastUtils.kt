/*
 * Shows a message through SCToast, resolving a string resource id to text first; the length
 * argument is passed through unchanged.
 */
package com.lanvitor.android.sdk.chat.ui.utils

import android.content.Context

import com.lanvitor.android.sdk.widget.toast.SCToast

object ToastUtils {

    fun showToast(context: Context, msg: Int, length: Int = 0) {
        val message = context.getString(msg)
        showToast(context, message, length)
    }

    fun showToast(context: Context, msg: String, length: Int = 0) {
        SCToast.toast(context, null, msg, length)
    }

}
