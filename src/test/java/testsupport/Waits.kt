package testsupport

import org.robolectric.shadows.ShadowLooper

/** Runs the main looper for up to 10 s until [done] holds: the screens' calls go to the stand-in server on other threads. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}
