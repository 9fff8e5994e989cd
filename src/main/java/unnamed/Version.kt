/*
 * Holds a major.minor.patch version with an optional pre-release tag. Ordering compares one packed
 * number that is computed once, on first use. Equality and hashing use the same three numbers and
 * ignore the tag. toString adds the tag after a hyphen only when the tag is not blank.
 */
package unnamed

import java.math.BigInteger

class Version(
    val major: Int,
    val minor: Int,
    val patch: Int,
    val preRelease: String
) : Comparable<Version> {

    override fun compareTo(other: Version): Int {
        return bigInteger.value.compareTo(other.bigInteger.value)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Version)
            return false
        return this.major == other.major && this.minor == other.minor && this.patch == other.patch
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + major
        result = 31 * result + minor
        result = 31 * result + patch
        return result
    }

    override fun toString(): String {
        return "$major.$minor.$patch${
            if (preRelease.isNotBlank()) {
                "-$preRelease"
            } else {
                ""
            }
        }"
    }

    /**
     * E.g. 1.2.3 packs to 1_000_002_000_003, so major outranks minor and minor outranks patch.
     */
    private val bigInteger: Lazy<BigInteger> = lazy {
        (major.toLong() * 1_000_000_000_000
                + minor.toLong() * 1_000_000
                + patch).toBigInteger()
    }

    companion object {

        @JvmField
        val ZERO: Version = Version(0, 0, 0, "")
        @JvmField
        val MINOR_ONE: Version = Version(0, 1, 0, "")

        @JvmField
        val ONE: Version = Version(1, 0, 0, "")
    }
}
