/*
 * Holds the activity, session and room identity, and the module proxy for one chat screen; the
 * rich-text holder reads its activity and phone to open the dialer.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.module

import android.app.Activity
import chat.rocket.common.model.RoomType
import com.lanvitor.android.sdk.chat.model.constant.SessionTypeEnum

class Container(
    var activity: Activity,
    var sessionType: SessionTypeEnum?,
    var proxy: ModuleProxy,
    var roomType: RoomType,
    var roomId: String,
    var shopCode: String? = null,
    var phone: String? = null // 点击电话号码需要
)
