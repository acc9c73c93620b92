/*
 * create() returns CoreAdapters.FACTORY unchanged; the abstract class adds no adapter logic of its
 * own.
 */
package chat.rocket.android.util

import chat.rocket.core.internal.CoreAdapters
import com.squareup.moshi.JsonAdapter

/**
 * The chat models' adapter factory. Kotshi generates ModelJsonAdapterFactory from this base at
 * build time; that one names adapters of models the client doesn't read, so the client's own
 * adapters (CoreAdapters, the rest read field by field) serve in its place.
 */
abstract class JsonAdapterFactoryBase : JsonAdapter.Factory {
    companion object {
        @JvmStatic
        fun create(): JsonAdapter.Factory = CoreAdapters.FACTORY
    }
}
