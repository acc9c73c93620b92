/*
 * Receives a search's contacts as a non-null list. Failure has no callback of its own.
 */
package com.lanvitor.android.sdk.chat.user.listener

import com.lanvitor.android.sdk.chat.user.Contact

/**
 * Hears the rooms a search (UserManager.searchChat) found.
 */
interface SearchContactListener {
    fun onSearchSuccess(contacts: List<Contact>)
}
