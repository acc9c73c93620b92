/*
 * Out is declared first, so Out.ordinal is 0 and In.ordinal is 1.
 */
package com.lanvitor.android.sdk.chat.model.constant

/**
 * In: sent by the other side; Out: sent from this device's user.
 */
enum class MsgDirectionEnum {
    Out,
    In
}
