package testsupport

import org.robolectric.shadows.ShadowLooper

/**
 * Runs the main looper for up to 20 s until [done] holds: the screens' calls go to the stand-in server on other
 * threads. The looper's clock moves on as the real one does, so that a snackbar waiting for the one before it
 * (left by an earlier screen or call) to animate out is shown.
 */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
}
