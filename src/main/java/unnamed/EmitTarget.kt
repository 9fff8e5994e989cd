/*
 * Alias for a flow collector that accepts nullable values of T.
 */
package unnamed

typealias EmitTarget<T> = kotlinx.coroutines.flow.FlowCollector<T?>
