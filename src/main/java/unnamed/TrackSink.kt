package unnamed

// One track's output; the track's format is written here
interface TrackSink {
    fun format(format: TrackFormat)
}
