package se.belnetra.kotshi

/**
 * Marks the abstract factory whose generated subclass serves the module's adapters.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class KotshiJsonAdapterFactory
