package randomutil

import java.util.Random

/**
 * To handle float random values which aren't limited into a range of 0-1
 */
internal class FloatRangeRandom(private val random: Random) {
    /**
     * xMin - The minimum value returned for x
     */
    var xMin = 0f

    /**
     * xMax - The maximum value returned for x, if null, only [xMin] is returned
     */
    private var xMax: Float? = null

    /**
     * yMin - The minimum value returned for y
     */
    var yMin = 0f

    /**
     * yMax - The maximum value returned for y, if null, only [yMin] is returned
     */
    private var yMax: Float? = null

    fun setXRange(min: Float, max: Float?) {
        xMin = min
        xMax = max
    }

    fun setYRange(min: Float, max: Float?) {
        yMin = min
        yMax = max
    }

    /**
     * Uniform in [xMin, xMax); with xMin 2, xMax 6 and nextFloat 0.5 this gives 4. A null xMax
     * always returns xMin.
     */
    fun nextX(): Float = xMax?.let { random.nextFloat() * (it - xMin) + xMin } ?: xMin

    /**
     * Same rule as nextX for the y axis.
     */
    fun nextY(): Float = yMax?.let { random.nextFloat() * (it - yMin) + yMin } ?: yMin
}
