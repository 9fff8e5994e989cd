package unnamed

import java.util.concurrent.Executor
import java.util.logging.Logger

// Schedules transport events on the executor; backendRegistry maps backend names to backends.
class EventScheduler(
    private val executor: Executor,
    @JvmField val backendRegistry: Map<String, Any>,
    @JvmField val guard: LocalEventStore
) {
    fun schedule(target: TransportTarget, event: TransportEvent, callback: ScheduleCallback) {
        executor.execute(DispatchTask2(2, this, target, callback, event))
    }

    companion object {
        @JvmField
        val LOGGER: Logger = Logger.getLogger(EventScheduler::class.java.name)
    }
}
