package callbacks

/**
 * Receives the choices made on the app-update sheet.
 */
interface ApkUpdateListener {
    /** The update button (or the row around it) was tapped. */
    fun onUpdateClick()

    /** The sheet was closed without updating; only possible when cancelling is allowed. */
    fun onCancel()
}
