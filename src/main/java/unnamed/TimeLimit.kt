package unnamed

// A time limit for I/O; NONE has no deadline
class TimeLimit {
    companion object {
        @JvmField
        val NONE = TimeLimit()
    }
}
