package app.ui.view

import android.app.Activity
import android.content.res.Resources
import android.graphics.Paint
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import co.valmera.app.ValmeraApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ViewUtils {
    fun getStatusBarHeight(resources: Resources): Int {
        val result: Int
        val resourceId =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the platform has no such dimen, so the height falls back to
        // 0 px.
        result = if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
        return result
    }

    var rotationJob: Job? = null

    fun startRotation(activity: Activity, playerView: View, rotationView: TextView, coroutineScope: CoroutineScope) {
        println("Job started")
        rotationView.text = buildStatusText()

        val metrics = DisplayMetrics()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.display?.getRealMetrics(metrics)
        } else {
            @Suppress("DEPRECATION")
            activity.windowManager.defaultDisplay.getMetrics(metrics)
        }

        // Start the rotation coroutine
        if (rotationJob?.isActive == true) {
            rotationJob?.cancel()
        }

        rotationJob = coroutineScope.launch {
            if (!isActive) return@launch // Exit if coroutine is not active

            // The first move comes 3 s after start, then every 3 s until the job is cancelled.
            delay(3000)
            while (true) {
                // View size and animate() calls must run on the main thread, whatever dispatcher
                // the scope uses.
                withContext(Dispatchers.Main) {
                    val random = java.util.Random()

                    // Calculate new random X and Y positions
                    var newX = random.nextFloat() * playerView.width
                    var newY = random.nextFloat() * playerView.height

                    // Example: width 1080 and random 0.9 give 972, which is shifted back to 572.
                    if (newX > 800)
                        newX -= 400

                    if (newY > 600)
                        newY -= 200

                    // Move textView to new position
                    rotationView
                        .animate()
                        ?.x(newX)
                        ?.y(newY)
                        ?.setDuration(0)
                        ?.start()
                }
                if (!isActive) {
                    break // Exit if coroutine is cancelled
                }
                delay(3000)
            }
        }
    }

    fun stopRotation() {
       // Cancelling leaves the view wherever the last move put it.
       rotationJob?.cancel()
    }

    fun buildStatusText(): String {
        var result =
            ValmeraApplication.w().l().F2() + if (ValmeraApplication.w().l().z0()?.isNotEmpty() == true) {
                "\n" + ValmeraApplication.w().l().z0().toString()
            } else {
                "\n" + ValmeraApplication.w().l().d0().toString()
            }

        if (result == null)
            result = ""

        return result
    }

    fun setStrikeThrough(isStrike: Boolean, textView: TextView) {
        if (isStrike) {
            textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // Clearing uses AND with the inverted flag, leaving all other paint flags as they
            // were.
            textView.paintFlags = textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }
}
