package com.lanvitor.android.sdk.chat.push

/**
 * The chat's push messages grouped per server (nothing groups them while push is an outside
 * service).
 */
class GroupedPush
