/*
 * Supplies WatchdogTimeout's socket hooks: a SocketTimeoutException carrying any cause, and socket
 * closing that logs failures instead of throwing them.
 */
package streamio

import java.io.IOException
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.logging.Level

class SocketTimeout(val socket: Socket) : WatchdogTimeout() {
    override fun newTimeoutException(cause: IOException?): IOException {
        val ioe = SocketTimeoutException("timeout")
        if (cause != null) ioe.initCause(cause)
        return ioe
    }

    override fun closeSocket() {
        try {
            socket.close()
        } catch (e: Exception) {
            StreamLog.logger().log(
                Level.WARNING, "Failed to close timed out socket $socket", e)
        } catch (e: AssertionError) {
            // Only AssertionErrors that isAndroidGetsocknameError recognises are logged; any other
            // is rethrown.
            if (isAndroidGetsocknameError(e)) {
                StreamLog.logger().log(
                    Level.WARNING, "Failed to close timed out socket $socket", e)
            } else {
                throw e
            }
        }
    }
}
