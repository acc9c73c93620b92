/*
 * Gives a message view holder whose content area shows the car card layout, with no binding of
 * message data.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder

import com.lanvitor.android.sdk.chat.ui.R
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter

class MsgViewHolderCarCard(adapter: BaseMultiItemFetchLoadAdapter<*, *>?) :
    MsgViewHolderBase(adapter) {
    override fun getContentResId(): Int {
        return R.layout.message_item_car_card
    }

    override fun inflateContentView() {}

    /**
     * Empty, so every message shows the layout exactly as inflated.
     */
    override fun bindContentView() {}
}
