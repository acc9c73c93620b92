/*
 * The Kotshi annotation has a concrete KotshiCommonJsonAdapterFactory generated, and INSTANCE
 * holds one shared instance of it for registering with Moshi.
 */
package chat.rocket.common

import com.squareup.moshi.JsonAdapter
import se.belnetra.kotshi.KotshiJsonAdapterFactory

@KotshiJsonAdapterFactory
abstract class CommonJsonAdapterFactory : JsonAdapter.Factory {
    companion object {
        val INSTANCE: CommonJsonAdapterFactory = KotshiCommonJsonAdapterFactory()
    }
}
