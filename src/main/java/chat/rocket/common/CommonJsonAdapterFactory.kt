package chat.rocket.common

import com.squareup.moshi.h
import se.belnetra.kotshi.KotshiJsonAdapterFactory

@KotshiJsonAdapterFactory
abstract class CommonJsonAdapterFactory : h.a_2 {
    companion object {
        /**
         * Kotshi generates KotshiCommonJsonAdapterFactory from this annotated class at build time;
         * INSTANCE holds one shared copy.
         */
        val INSTANCE: CommonJsonAdapterFactory = KotshiCommonJsonAdapterFactory()
    }
}
