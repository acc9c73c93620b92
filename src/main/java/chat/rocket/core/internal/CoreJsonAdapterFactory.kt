/*
 * Kotshi supplies KotshiCoreJsonAdapterFactory as the concrete factory, and INSTANCE exposes one
 * shared instance of it for the core package.
 */
package chat.rocket.core.internal

import com.squareup.moshi.h
import se.belnetra.kotshi.KotshiJsonAdapterFactory

@KotshiJsonAdapterFactory
abstract class CoreJsonAdapterFactory : h.a_2 {
    companion object {
        val INSTANCE: CoreJsonAdapterFactory = KotshiCoreJsonAdapterFactory()
    }
}
