package app.transform

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.max

private const val MIN_SCALE = 0.85f
private const val MIN_ALPHA = 0.5f

/**
 * Shrinks and fades pages as they move away from the centre.
 */
class CarouselPageTransformer : ViewPager2.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        val pageWidth: Float = view.width.toFloat()
        val pageHeight: Float = view.height.toFloat()

        when {
            position < -1 -> {    // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.alpha = 0f
            }

            // Example: at position 0.5 the scale is max(0.85, 0.5) = 0.85 and alpha is 0.5; scale
            // stays 0.85 for every |position| at or above 0.15.
            position <= 1 -> {    // [-1,1]
                // Modify the default slide transition to shrink the page as well
                val scaleFactor: Float = max(MIN_SCALE, 1 - abs(position))
                val vmarg: Float = pageHeight * (1 - scaleFactor) / 2
                val hmarg: Float = pageWidth * (1 - scaleFactor) / 2
                // The shift depends on which side the page sits, with each page pulled toward the
                // centre and the vertical margin easing the pull on both sides.
                view.translationX = if (position < 0) {
                    (hmarg - vmarg / 2)
                } else {
                    (-hmarg + vmarg / 2)
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor

                // Fade the page relative to its size.
                view.alpha = (MIN_ALPHA +
                        (((scaleFactor - MIN_SCALE) / (1 - MIN_SCALE)) * (1 - MIN_ALPHA)))
            }
            else -> {    // (1,+Infinity]
                // This page is way off-screen to the right.
                view.alpha = 0f
            }
        }
    }
}
