package unnamed

import java.util.logging.Logger

// Schedules transport events; backendRegistry maps backend names to backends.
class EventScheduler(
    @JvmField val backendRegistry: Map<String, Any>,
    @JvmField val guard: LocalEventStore
) {
    companion object {
        @JvmField
        val LOGGER: Logger = Logger.getLogger(EventScheduler::class.java.name)
    }
}
