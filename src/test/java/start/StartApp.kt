package start

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StandInServer
import testsupport.goOnline
import testsupport.waitFor
import java.nio.file.Paths

/**
 * The README's start: starts the stand-in server with stubs/server/seed.json, launches the app's
 * launcher intent under Robolectric on a phone-size screen, follows the screens it opens on its own
 * and prints what the last one shows. With -Dstart.login=MOBILE it logs in on the login landing with
 * that number and the OTP the server sent, and goes on to the home. Not a test (surefire runs it only
 * when asked: -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {

    @Test
    fun start() {
        val server = StandInServer.start(0)
        server.seed(Paths.get("stubs/server/seed.json"))
        System.setProperty("valmera.baseUrl", server.baseUrl())
        try {
            val screen = reach(server, System.getProperty("start.login"))
            println("Screen: " + screen.javaClass.name)
            texts(screen.window.decorView).forEach { println("  " + it) }
        } finally {
            server.stop()
        }
    }

    companion object {
        /** Launches the launcher intent and follows the screens; on the login landing, logs in with [mobile]. */
        fun reach(server: StandInServer, mobile: String?): Activity {
            val app = RuntimeEnvironment.getApplication()
            goOnline()
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var screen: Activity? = null
            while (intent != null) {
                val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                screen = Robolectric.buildActivity(cls, intent).setup().get()
                if (screen is LoginLandingActivity && mobile != null) logIn(screen, server, mobile)
                intent = nextScreen(screen)
            }
            return screen!!
        }

        /** Types [mobile], then the OTP the server sent to it (the server also prints it). */
        private fun logIn(screen: LoginLandingActivity, server: StandInServer, mobile: String) {
            screen.requireViewById<EditText>(R.id.etInput).setText(mobile)
            screen.requireViewById<View>(R.id.btnProceed).performClick()
            waitFor { server.otpSessions.values.any { it.get("contact").asString == mobile } && screen.findViewById<View>(R.id.et_otp) != null }
            val otp = server.otpSessions.values.first { it.get("contact").asString == mobile }.get("otp").asString
            screen.requireViewById<EditText>(R.id.et_otp).setText(otp)
            screen.requireViewById<View>(R.id.btn_verify_otp).performClick()
        }

        /** Runs the main looper for up to 10 s until the screen opens another one. */
        private fun nextScreen(screen: Activity): Intent? {
            var next: Intent? = null
            waitFor { shadowOf(screen).nextStartedActivity?.also { next = it } != null }
            return next
        }

        /** The texts a person sees: shown, with room on the screen. */
        fun texts(view: View): List<String> = when {
            !view.isShown || view.height == 0 -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
