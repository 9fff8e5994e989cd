package unnamed

// Track ids firstId, firstId + step, ..., each with the format id prefix + track id
class TrackIdGenerator(val prefix: String, val firstId: Int, val step: Int) {
    var trackId = Int.MIN_VALUE
    var formatId: String? = null

    fun nextId() {
        trackId = if (trackId == Int.MIN_VALUE) firstId else trackId + step
        formatId = prefix + trackId
    }

    fun checkGenerated() = check(trackId != Int.MIN_VALUE) { "nextId() must be called before reading ids" }
}
