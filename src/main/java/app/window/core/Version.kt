/*
 * Version made of major, minor and patch numbers with an optional pre-release label. Equality,
 * hashing and ordering use only the three numbers, so 1.0.0-beta equals 1.0.0 and sorts neither
 * before nor after it.
 */
package app.window.core

import java.math.BigInteger

class Version(
    val major: Int,
    val minor: Int,
    val patch: Int,
    val preRelease: String
) : Comparable<Version> {

    companion object {
        val VERSION_0_0_0 = Version(0, 0, 0, "")

        val VERSION_0_1_0 = Version(0, 1, 0, "")

        val VERSION_1_0_0 = Version(1,0,0, "")
    }

    // Major, minor and patch packed into a single BigInteger for comparison, computed lazily
    private val bigInteger: BigInteger by lazy {
        // Major ends up shifted 64 bits and minor 32 bits, so 1.2.3 becomes 2^64 + 2·2^32 + 3 and
        // major outweighs minor, which outweighs patch.
        BigInteger.valueOf(major.toLong())
            .shiftLeft(32)
            .or(BigInteger.valueOf(minor.toLong()))
            .shiftLeft(32)
            .or(BigInteger.valueOf(patch.toLong()))
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Version) {
            return false
        }
        return major == other.major && minor == other.minor && patch == other.patch
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + major
        result = 31 * result + minor
        result = 31 * result + patch
        return result
    }

    override fun toString(): String {
        // A blank label is dropped, so Version(1, 0, 0, "") prints "1.0.0".
        val preReleaseText = if (preRelease.isNotBlank()) "-$preRelease" else ""
        return "$major.$minor.$patch$preReleaseText"
    }

    override fun compareTo(other: Version): Int {
        return bigInteger.compareTo(other.bigInteger)
    }
}
