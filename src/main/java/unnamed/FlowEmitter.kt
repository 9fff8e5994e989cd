/*
 * Forwards each emitted value, null included, straight to the wrapped EmitTarget.
 */
package unnamed

internal class FlowEmitter<T>(private val collector: EmitTarget<T>) {
    suspend fun emit(value: T?) {
        collector.emit(value)
    }
}
