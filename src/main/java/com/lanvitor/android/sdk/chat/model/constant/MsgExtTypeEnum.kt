/*
 * Unknown's value is null, so no wire name maps to it by value; it is only chosen by constant.
 */
package com.lanvitor.android.sdk.chat.model.constant

/**
 * The extension type of a message; value is its wire name (MessageExtType's @Json names).
 */
enum class MsgExtTypeEnum(val value: String?) {
    Normal(""),
    Reply("REPLY"),
    Self("SELF"),
    Looker("LOOKER"),
    Unknown(null)
}
