/*
 * Builds a tooltip balloon showing the given text for the screens.
 */
package app.ui.view

import android.content.Context
import com.skydoves.balloon.Balloon

/** Builds the app's tooltips. */
object BalloonHelper {
    fun createBalloon(context: Context, text: String): Balloon = Balloon(text)
}
