package chat.rocket.common.internal

/**
 * On a sealed class whose subclasses carry @Json names: an unknown value becomes the subclass
 * [name], built with the raw value, which it keeps in [fieldName].
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class FallbackSealedClass(val name: String, val fieldName: String)
