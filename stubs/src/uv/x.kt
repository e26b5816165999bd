/* Stand-in: Kotlin's String?.orEmpty under its renamed name (uv.x.S), as the OTP sheet calls it. */
package uv

object x {
    @JvmStatic
    fun S(value: String?): String = value ?: ""
}
