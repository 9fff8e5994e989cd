package unnamed

// Receives the tracks an extractor opens
fun interface ExtractorSink {
    fun track(id: Int, type: Int): TrackSink
}
