package start

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubserver.StandInServer
import java.nio.file.Paths

/**
 * The README's start: starts the stand-in server with stubs/server/seed.json, launches the app's
 * launcher intent under Robolectric, follows the screens it opens on its own and prints what the
 * last one shows. Not a test (surefire runs it only when asked: -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val server = StandInServer.start(0)
        server.seed(Paths.get("stubs/server/seed.json"))
        System.setProperty("valmera.baseUrl", server.baseUrl())
        try {
            val app = RuntimeEnvironment.getApplication()
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var screen: Activity? = null
            while (intent != null) {
                val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                screen = Robolectric.buildActivity(cls, intent).setup().get()
                intent = nextScreen(screen)
            }
            println("Screen: " + screen!!.javaClass.name)
            texts(screen.window.decorView).forEach { println("  " + it) }
        } finally {
            server.stop()
        }
    }

    /** Runs the main looper for up to 10 s until the screen opens another one. */
    private fun nextScreen(screen: Activity): Intent? {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            shadowOf(screen).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
