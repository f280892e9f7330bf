package app.kotlin.unit

import java.io.Serializable

/**
 * A discriminated union that encapsulates successful outcome with a value of type [T]
 * or a failure with an arbitrary [Throwable] exception.
 */
@JvmInline
public value class Result<out T>(
    public val value: Any?
) : Serializable {

    /**
     * Any value that is not a Failure counts as success, null included, so this returns null for
     * it.
     */
    public fun exceptionOrNull(): Throwable? = when (value) {
        is Failure -> value.exception
        else -> null
    }

    /**
     * A success holding 5 prints "Success(5)".
     */
    public override fun toString(): String =
        when (value) {
            is Failure -> value.toString()
            else -> "Success($value)"
        }
}
