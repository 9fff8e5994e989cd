/*
 * Builds a TrackFormat from the builder's fields and writes it to the sink.
 */
package unnamed

object TrackFormats {
    fun writeFormat(b: TrackFormatBuilder, output: TrackSink) =
        output.format(TrackFormat(b.id, b.sampleMimeType, b.selectionFlags, b.language, b.accessibilityChannel, b.initializationData))
}
