/*
 * Accepts work specs for scheduling and cancels them by spec id.
 */
package unnamed

interface WorkScheduler {
    fun schedule(spec: WorkSpecification)

    fun cancel(workSpecId: String)
}
