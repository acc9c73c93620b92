/*
 * P2P is the only session type defined.
 */
package com.lanvitor.android.sdk.chat.model.constant

enum class SessionTypeEnum {
    P2P
}
