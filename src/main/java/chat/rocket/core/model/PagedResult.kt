package chat.rocket.core.model

/**
 * One page of a list: the items, the total on the server and the offset of the first item.
 */
data class PagedResult<T>(val result: T, val total: Long, val offset: Long)
