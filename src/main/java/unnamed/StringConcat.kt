/*
 * Concatenates its parts with no separator; a null part becomes "null".
 */
package unnamed

object StringConcat {
    @JvmStatic
    fun join(vararg parts: String?) = parts.joinToString("")
}
