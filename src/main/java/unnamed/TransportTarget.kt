package unnamed

// Where an event goes: the name its backend is registered under.
data class TransportTarget(val backendName: String)
