/*
 * Stores a user on the application's DataManager and lays out a 1080 × 700 FrameLayout holding a
 * TextView in a PlayerHost activity. The test then starts ViewUtils' rotation on a Main-dispatcher
 * scope and advances the paused main looper by hand. It checks the watermark text, the first move
 * at 3 s, that twenty later positions stay in bounds and are not all the same, and that
 * stopRotation freezes the view.
 */
package app.ui.view

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.UserBaseModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Robolectric's activity context has no display of its own; this one answers the window's. */
class PlayerHost : Activity() {
    /**
     * defaultDisplay is deprecated but still returns the window's display here.
     */
    @Suppress("DEPRECATION")
    override fun getDisplay(): android.view.Display = windowManager.defaultDisplay
}

/** The watermark over a player: the user's name and mobile, moved every 3 s inside the bounds. */
@RunWith(RobolectricTestRunner::class)
class WatermarkRotationTest {

    @Test
    fun theWatermarkMovesEveryThreeSecondsWithinTheBoundsUntilStopped() {
        (RuntimeEnvironment.getApplication() as ValmeraApplication).getDataManager()
            .setUser(UserBaseModel().apply { name = "Asha Rao"; mobile = "9000000007" })
        val activity = Robolectric.buildActivity(PlayerHost::class.java).setup().get()
        val player = FrameLayout(activity)
        val watermark = TextView(activity)
        player.addView(watermark)
        activity.setContentView(player)
        // Exact measure specs followed by layout give the player a known size of 1080 × 700 for
        // the bounds checks.
        player.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY))
        player.layout(0, 0, 1080, 700)
        // This scope runs its work on the main looper, so the rotation's delays advance only when
        // the test idles the looper.
        val scope = CoroutineScope(Dispatchers.Main)

        ViewUtils.startRotation(activity, player, watermark, scope)
        assertEquals("Asha Rao\n9000000007", watermark.text.toString())

        // 2.9 s is just short of the first 3 s tick, so x is still 0.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS)
        assertEquals(0f, watermark.x)
        // Twenty steps of 3 s each, with the position read after each one.
        val positions = (1..20).map {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
            watermark.x to watermark.y
        }
        // A position past 800 (x) or 600 (y) is pulled back by 400 / 200.
        assertTrue(positions.all { (x, y) -> x in 0f..800f && y in 0f..600f })
        // More than one distinct position shows the watermark really moved.
        assertTrue(positions.toSet().size > 1)

        ViewUtils.stopRotation()
        val stoppedAt = watermark.x to watermark.y
        // 9 s covers three ticks after the stop, and the position must not change.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS)
        assertEquals(stoppedAt, watermark.x to watermark.y)
        // Cancelling the scope ensures no coroutine outlives the test.
        scope.cancel()
    }
}
