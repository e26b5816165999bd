package geometry

/** A point in the plane, in float coordinates. */
data class Point(val x: Float, val y: Float)
