package unnamed

// A work spec id with its generation; a new generation of the same work gets its own tokens.
data class GenerationalWorkId(val workSpecId: String, val generation: Int)
