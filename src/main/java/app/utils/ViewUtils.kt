package app.utils

object ViewUtils {
    /**
     * True for a string that holds something other than whitespace.
     */
    @JvmStatic
    fun isValidString(value: String?): Boolean {
        return !value.isNullOrBlank()
    }
}
