/*
 * Moshi adapter base whose toString returns the constructor's string; subclasses cannot override
 * it.
 */
package se.belnetra.kotshi

import com.squareup.moshi.JsonAdapter

public abstract class NamedJsonAdapter<T> protected constructor(private val toString: String) : JsonAdapter<T>() {
  final override fun toString(): String = toString
}
