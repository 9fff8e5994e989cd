package unnamed

// Keeps the format written to its track
class SampleBuffer : TrackSink {
    var format: TrackFormat? = null

    override fun format(format: TrackFormat) {
        this.format = format
    }
}
