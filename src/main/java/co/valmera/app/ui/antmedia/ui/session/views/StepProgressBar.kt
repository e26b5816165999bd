/*
 * Draws DOTS circles in equal slots across the view, filling those up to currentProgressDot;
 * setting that index clamps it and redraws.
 */
package co.valmera.app.ui.antmedia.ui.session.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A row of [DOTS] dots, those up to [currentProgressDot] filled (-1: none), e.g. the microphone's
 * loudness in the live room's settings.
 */
class StepProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var currentProgressDot: Int = -1
        set(value) {
            // Out-of-range values are clamped, e.g. 15 becomes 9 and -5 becomes -1 (none filled).
            field = value.coerceIn(-1, DOTS - 1)
            invalidate()
        }

    private val filled = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF32A22A.toInt() }
    private val empty = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFD1D5DB.toInt() }

    override fun onDraw(canvas: Canvas) {
        val step = width.toFloat() / DOTS
        // A third of the slot width or the height, whichever is smaller, so each circle fits its
        // slot: a 200×30 px view gives step 20 and radius 6.67.
        val radius = minOf(step, height.toFloat()) / 3
        for (i in 0 until DOTS) {
            canvas.drawCircle(step * i + step / 2, height / 2f, radius, if (i <= currentProgressDot) filled else empty)
        }
    }

    companion object {
        const val DOTS = 10
    }
}
