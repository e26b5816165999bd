package co.valmera.app.utils

object AppConstants {

    /** The 1 / 0 flags that the server's query parameters and fields take; -1 where none applies. */
    enum class ApiValue(val value: Int) {
        YES(1),
        NO(0),
        INVALID(-1)
    }

    /**
     * Whether someone is signed in, stored by its type. The store reads MODE_LOGGED_OUT while
     * nothing has been saved.
     */
    enum class LoggedInMode(val type: Int) {
        MODE_LOGGED_OUT(0),
        MODE_LOGGED_IN(1)
    }
}
