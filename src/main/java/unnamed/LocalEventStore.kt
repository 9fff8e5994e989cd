package unnamed

// Events waiting to be sent, each with its target; actions on it run one at a time.
class LocalEventStore {
    @JvmField
    val events = ArrayList<Pair<TransportTarget, TransportEvent>>()

    fun persist(target: TransportTarget, event: TransportEvent) {
        events.add(target to event)
    }

    fun runCriticalSection(action: StoreEventAction): Any? = synchronized(this) { action.execute() }
}
