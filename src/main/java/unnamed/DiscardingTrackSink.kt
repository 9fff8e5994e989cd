package unnamed

// Drops whatever is written to it
class DiscardingTrackSink : TrackSink {
    override fun format(format: TrackFormat) {}
}
