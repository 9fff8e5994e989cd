package unnamed

// A unit of background work; constraints names what must hold while it runs (e.g. "network").
data class WorkSpecification(val id: String, val generation: Int = 0, val constraints: Set<String> = emptySet()) {
    fun hasConstraints(): Boolean = constraints.isNotEmpty()
}
