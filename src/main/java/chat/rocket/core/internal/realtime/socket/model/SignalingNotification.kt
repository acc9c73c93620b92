/*
 * Pairs one Signaling with the sending user and the current user, either of which may be null.
 */
package chat.rocket.core.internal.realtime.socket.model

import chat.rocket.common.model.User

data class SignalingNotification(val signaling: Signaling, val from: User?, val currentUser: User?)
