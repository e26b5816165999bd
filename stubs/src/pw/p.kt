/*
 * Kotlin's String.removePrefix under its renamed name (pw.p.o0), as callers use it.
 */
package pw

object p {
    @JvmStatic
    fun o0(text: String, prefix: String): String = text.removePrefix(prefix)
}
