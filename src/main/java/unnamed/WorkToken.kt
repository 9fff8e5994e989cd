package unnamed

// Start/stop token of one run of a work id.
class WorkToken(@JvmField val id: GenerationalWorkId)
