/*
 * Stand-in for the meeting host's file transfers (renamed us.zoom.proguard.FileTransferManager): the requests still running.
 */
package us.zoom.proguard

class FileTransferManager private constructor() {
    val transferring = mutableSetOf<String>()
    fun isTransferring(reqId: String?): Boolean = reqId != null && reqId in transferring

    companion object {
        private val instance = FileTransferManager()
        @JvmStatic fun getInstance(): FileTransferManager = instance
    }
}
