/*
 * Joins a path and a child name by plain concatenation, with no separator added.
 */
package unnamed

object PathConcat {
    @JvmStatic
    fun join(path: String, child: String) = path + child
}
