/*
 * A base type for interpolators over sampled multi-dimensional values, whose subclasses evaluate
 * values and derivatives at x and expose their knots. create picks the subclass from a kind code.
 * Code 0 builds a SplineInterpolator, code 2 or a single sample builds a ConstantInterpolator, and
 * any other code builds a PolylineInterpolator. The companion also holds a lazily created
 * InstanceCache, handed out through the synchronized getInstance.
 */
package math.interp

import math.curve.ConstantInterpolator
import math.curve.PolylineInterpolator
import math.curve.SplineInterpolator

abstract class Interpolator2 {
    companion object {
        @JvmField
        var cache: InstanceCache? = null

        @JvmStatic
        fun create(interpolator: Int, times: DoubleArray, values: Array<DoubleArray>): Interpolator2 {
            var kind = interpolator
            // One sample overrides the requested kind, so times of size 1 with kind 0 still yields
            // a ConstantInterpolator.
            if (times.size == 1) {
                kind = 2
            }
            if (kind != 0) {
                if (kind == 2) {
                    val singleTime = times[0]
                    val firstValues = values[0]
                    // Only the first time and the first row are kept, with times[0] going into
                    // value; an empty times or values array throws here.
                    val interp = ConstantInterpolator()
                    interp.value = singleTime
                    interp.values = firstValues
                    return interp
                }
                val polyline = PolylineInterpolator()
                // The slope array is sized by the first row's width, and an empty values array
                // throws here.
                val dim = values[0].size
                polyline.slopes = DoubleArray(dim)
                polyline.times = times
                polyline.values = values
                if (dim > 2) {
                    var previous = 0.0
                    var i = 0
                    while (i < times.size) {
                        val current = values[i][0]
                        if (i > 0) {
                            val dx = current - previous
                            val dy = current - previous
                            Math.hypot(dx, dy)
                        }
                        i++
                        previous = current
                    }
                }
                return polyline
            }
            return SplineInterpolator(times, values)
        }

        @JvmStatic
        fun allowsBody(method: String): Boolean {
            // Returns false only for GET and HEAD, and the comparison is case-sensitive, so "get"
            // returns true.
            return method != "GET" && method != "HEAD"
        }

        @JvmStatic
        @Synchronized
        fun getInstance(template: CacheKey): CachedInstance {
            if (cache == null) {
                cache = InstanceCache()
            }
            // Whatever obtain returns is cast, so a result that is not a CachedInstance throws
            // ClassCastException.
            return cache!!.obtain(template) as CachedInstance
        }
    }

    /**
     * Subclasses supply these; the Into and Float forms write into an array the caller provides
     * instead of returning one.
     */
    abstract fun interpolate(x: Double): Double
    abstract fun interpolateInto(x: Double, out: DoubleArray)
    abstract fun interpolateFloat(x: Double, out: FloatArray)
    abstract fun derivative(x: Double): Double
    abstract fun derivativeInto(x: Double, out: DoubleArray)
    abstract fun getKnots(): DoubleArray
}
