/*
 * The Container passed in is the chat screen the new action will use through BaseAction's
 * getContainer and sendMessage.
 */
package com.lanvitor.android.sdk.chat.ui.factoy

import com.lanvitor.android.sdk.chat.ui.uikit.business.session.actions.BaseAction
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.Container

/**
 * Makes one more action of the input panel's "+" area for each chat screen.
 */
interface BaseActionFactory {
    fun createAction(container: Container): BaseAction
}
