package math

/** Small interpolation helpers for animations. */
object MathUtils {
    /** From 1 (fraction 0) to [end] (fraction 1), in a straight line. */
    @JvmStatic
    fun lerp(fraction: Float, end: Float): Float = 1f + (end - 1f) * fraction
}
