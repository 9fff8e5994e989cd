/*
 * Runs Producer.produceResult on the outer producer and wraps the value in ProducedResult.
 */
package unnamed

internal class StateMachineContinuation(private val outer: Producer) {
    suspend fun run(): ProducedResult {
        return ProducedResult(Producer.produceResult(outer))
    }
}
