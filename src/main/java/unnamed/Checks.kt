/*
 * checkArgument throws IllegalArgumentException with message when expression is false.
 */
package unnamed

object Checks {
    fun checkArgument(message: String, expression: Boolean) = require(expression) { message }
}
