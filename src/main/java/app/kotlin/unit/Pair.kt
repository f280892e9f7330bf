package app.kotlin.unit

import java.io.Serializable

/**
 * Two values with value semantics: two pairs are equal if both components are equal.
 */
public data class Pair<out A, out B>(
    @JvmField
    public val first: A,
    @JvmField
    public val second: B
) : Serializable {

    /**
     * Prints as "(first, second)", so Pair(1, "a") gives "(1, a)".
     */
    public override fun toString(): String = "($first, $second)"
}
