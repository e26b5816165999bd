package co.valmera.app.utils

/** Values the app sends as small integers. */
object AppEnums {

    /** Whether batches are met online (1) or offline (0). */
    enum class Mode(val value: Int) {
        OFFLINE(0),
        ONLINE(1)
    }
}
