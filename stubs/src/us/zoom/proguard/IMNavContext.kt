/*
 * Stand-in for the meeting host's navigation context (renamed us.zoom.proguard.IMNavContext).
 */
package us.zoom.proguard

class IMNavContext private constructor() : NavContext() {
    companion object {
        private val instance = IMNavContext()
        @JvmStatic fun getInstance(): IMNavContext = instance
    }
}
