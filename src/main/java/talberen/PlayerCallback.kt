package talberen

/**
 * Fullscreen is requested through this callback, not through TalbeRen.
 */
interface PlayerCallback {
    fun enterFullscreen()

    fun exitFullscreen()
}
