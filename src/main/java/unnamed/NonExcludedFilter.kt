/*
 * Accepts the wrapped item only when it is not an ExcludedItem.
 */
package unnamed

internal class NonExcludedFilter<TResult>(private val value: Item<TResult>) {
    fun accept(): Boolean = value !is ExcludedItem<TResult>
}
