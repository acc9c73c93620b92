/*
 * Receives the outcome of saving a customer mark: success with no data, or an error code with a
 * message that may be null.
 */
package com.lanvitor.android.sdk.chat.user.listener

/**
 * Hears whether a customer's mark (UserManager.setCustomerMark) was saved.
 */
interface SaveCustomerInfoListener {
    fun onSuccess()

    fun onFail(errorCode: Int, msg: String?)
}
