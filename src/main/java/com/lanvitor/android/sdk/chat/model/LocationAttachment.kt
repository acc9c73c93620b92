/*
 * A place; the location itself may be null.
 */
package com.lanvitor.android.sdk.chat.model

import chat.rocket.core.internal.model.Location

class LocationAttachment(val location: Location?) : MsgAttachment
