package co.valmera.app.utils

object AppConstants {

    /** The 1 / 0 flags that the server's query parameters and fields take; -1 where none applies. */
    enum class ApiValue(val value: Int) {
        YES(1),
        NO(0),
        INVALID(-1)
    }
}
