/*
 * Name and place are required, while coordinates and the map link may be null.
 */
package chat.rocket.core.internal.model

data class Location(
    val name: String,
    val place: String,
    val latitude: Double?,
    val longitude: Double?,
    val mapUrl: String?
)
