/* Stand-in: Kotlin's Iterable.toList under its renamed name (uv.x_2.J), as the live course picker calls it. */
package uv

object x_2 {
    @JvmStatic
    fun <T> J(items: Iterable<T>): List<T> = items.toList()
}
