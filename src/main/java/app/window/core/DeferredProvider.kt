/*
 * Zero-argument function whose variant picks one of three results computed from function. Variant
 * 0 packs a Version into a BigInteger. Variant 1 returns the child serializers of a
 * GeneratedSerialDescriptor's generated serializer. Any other variant builds a v_2 from an s_2's
 * reportFullyDrawnExecutor. The object passed as function must match the cast in its branch, or
 * invoke throws ClassCastException.
 */
package app.window.core

import androidx.activity.s_2
import androidx.activity.v_2
import app.serialization.GeneratedSerialDescriptor
import app.serialization.ReportFullyDrawnCallback
import java.math.BigInteger
import kotlinx.serialization.KSerializer
import kotlin.jvm.internal.Lambda

class DeferredProvider<T>(private val variant: Int, private val function: T) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        when(variant){
            0 -> {
                val version = function as Version
                return BigInteger.valueOf(version.major.toLong())
                    .shiftLeft(32)
                    .or(BigInteger.valueOf(version.minor.toLong()))
                    .shiftLeft(32)
                    .or(BigInteger.valueOf(version.patch.toLong()))
            }

            1 -> {
                val descriptor = (function as GeneratedSerialDescriptor).generatedSerializer
                // With no generated serializer, an empty array is returned.
                return descriptor?.childSerializers() ?: arrayOf<KSerializer<*>>()
            }

            else -> {
                val rateActivity = function as s_2
                val executor = rateActivity.reportFullyDrawnExecutor
                return v_2(executor, ReportFullyDrawnCallback(1, rateActivity))
            }
        }
    }
}
