package unnamed

// Persists the event in the scheduler's store.
class StoreEventAction(
    private val scheduler: EventScheduler,
    private val target: TransportTarget,
    private val event: TransportEvent,
    kind: Int
) {
    fun execute(): Any? {
        scheduler.guard.persist(target, event)
        return null
    }
}
