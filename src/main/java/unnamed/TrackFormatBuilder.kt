package unnamed

// Mutable fields for a TrackFormat; TrackFormats.writeFormat builds it
class TrackFormatBuilder {
    var id: String? = null
    var sampleMimeType: String? = null
    var selectionFlags = 0
    var language: String? = null
    var accessibilityChannel = -1
    var initializationData: List<ByteArray>? = null
}
