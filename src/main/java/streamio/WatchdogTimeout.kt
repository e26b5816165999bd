package streamio

import okio.AsyncTimeout
import java.util.logging.Logger

/**
 * Okio's watchdog (okio.AsyncTimeout) under the name the socket layer uses: a timed-out watch
 * closes the socket through [closeSocket].
 */
abstract class WatchdogTimeout : AsyncTimeout() {
    override fun timedOut() = closeSocket()

    protected abstract fun closeSocket()

    /** Android's getsockname failure on a closed socket, which a socket close may raise as an AssertionError. */
    protected fun isAndroidGetsocknameError(e: AssertionError): Boolean =
        e.cause != null && e.message?.contains("getsockname failed") == true
}

/** The byte-stream layer's logger (Okio's). */
object StreamLog {
    fun logger(): Logger = Logger.getLogger("okio.Okio")
}
