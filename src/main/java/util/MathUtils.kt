package util

/** Small numeric helpers. */
object MathUtils {
    @JvmStatic
    fun minDouble(a: Double, b: Double): Double = Math.min(a, b)

    @JvmStatic
    fun minLong(a: Long, b: Long): Long = Math.min(a, b)

    /** [value], but never below [min]. */
    @JvmStatic
    fun atLeast(value: Int, min: Int): Int = Math.max(value, min)
}
