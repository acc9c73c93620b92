package chat.rocket.common.model

/**
 * A REST reply that carries only its success flag.
 */
data class BaseResult(val success: Boolean)
