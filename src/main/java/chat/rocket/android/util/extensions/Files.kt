package chat.rocket.android.util.extensions

/**
 * The last part of a path, or null when the path ends with a "/".
 */
fun String.fileName(): String? = substringAfterLast('/').takeIf { it.isNotEmpty() }
