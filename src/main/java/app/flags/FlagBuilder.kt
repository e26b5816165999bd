/*
 * Each setter takes a Boolean flag and returns a FlagBuilder, so enable calls can be chained.
 */
package app.flags

interface FlagBuilder {
    fun enableCache(flag: Boolean): FlagBuilder

    fun enableLogging(flag: Boolean): FlagBuilder

    fun enableRetry(flag: Boolean): FlagBuilder

    fun enableAnimation(flag: Boolean): FlagBuilder

    fun enableCompression(flag: Boolean): FlagBuilder

    fun enableValidation(flag: Boolean): FlagBuilder
}
