package events

/**
 * Bus event: a confirmation changed the batch's days (the attendance date strip is rebuilt on return),
 * or its code ([getBatchCode], read by the batch's resources).
 */
class ConfirmDialog(private val batchCode: String? = null) {
    fun getBatchCode(): String? = batchCode
}
