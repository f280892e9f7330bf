/*
 * Wraps a Throwable so that equality, hashing and text all follow that exception, and it can be
 * serialized.
 */
package app.kotlin.unit

import java.io.Serializable

public class Failure(
    @JvmField
    val exception: Throwable
) : Serializable {
    override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
    override fun hashCode(): Int = exception.hashCode()
    override fun toString(): String = "Failure($exception)"
}
