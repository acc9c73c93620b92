/*
 * Receives one of two outcomes of a customer fetch: the User, or an error code with a message that
 * may be null.
 */
package com.lanvitor.android.sdk.chat.user.listener

import chat.rocket.common.model.User

/**
 * Hears a customer's profile (UserManager.getCustomerProfileById/ByName).
 */
interface FetchCustomerListener {
    fun onFetchSuccess(user: User)

    fun onFetchFail(errorCode: Int, msg: String?)
}
