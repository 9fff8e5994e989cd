/*
 * Passes each collected value straight to the wrapped ValueConsumer, suspending while it does.
 */
package unnamed

internal class ValueCollector(private val collector: ValueConsumer) {
    suspend fun collect(value: CollectedValue) {
        collector.consume(value)
    }
}
