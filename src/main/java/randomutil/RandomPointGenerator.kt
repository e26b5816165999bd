package randomutil

import java.util.Random
import geometry.Point
import kotlin.math.cos
import kotlin.math.sin

internal class RandomPointGenerator(private val random: Random) {

    /**
     * The minimum angle (in radians) of the generated point relative to the x axis
     */
    var minAngle = 0.0

    /**
     * The maximum angle (in radians) of the generated point relative to the x axis. If null, the angle is [minAngle]
     */
    var maxAngle: Double? = null

    /**
     * The minimum radius of the generated point. The radius is in the range [minRadius, maxRadius]
     */
    var minRadius = 0f
        set(value) {
            // Negative radii are clamped to zero.
            field = if (value < 0) 0f else value
        }

    /**
     * The maximum radius of the generated point. The radius is in the range [minRadius, maxRadius]. If null, the radius is minRadius
     */
    var maxRadius: Float? = null
        set(value) {
            field = if (value != null && value < 0) 0f else value
        }

    var lowerBound = -1f

    /**
     * The base scale that [nextVariation] varies around
     */
    var scale = 1f

    /**
     * The fraction of the scale by which it can be varied in either direction
     */
    var variation = 0.2f

    val nextAngle: Double
        get() {
            return maxAngle?.let {
                val angleRange = it - minAngle
                // Uniform angle in [minAngle, maxAngle); a null maxAngle always yields minAngle.
                random.nextDouble() * angleRange + minAngle
            } ?: minAngle
        }

    val nextVariation: Float
        get() {
            // Uniform around scale by up to variation*scale either way; scale 1 and variation 0.2
            // give a value in [0.8, 1.2).
            return scale + variation * scale * (2 * random.nextFloat() - 1)
        }

    fun nextRadius(): Float {
        return maxRadius?.let { random.nextFloat() * (it - minRadius) + minRadius } ?: minRadius
    }

    /**
     * Polar to Cartesian conversion: radius 2 at angle π/2 gives roughly (0, 2).
     */
    val nextPoint: Point
        get() {
            val radius = nextRadius()
            val angle = nextAngle
            val posX = radius * cos(angle).toFloat()
            val posY = radius * sin(angle).toFloat()
            return Point(posX, posY)
        }
}
