package unnamed

// -1 stands for an unset accessibility channel
data class TrackFormat(
    val id: String? = null,
    val sampleMimeType: String? = null,
    val selectionFlags: Int = 0,
    val language: String? = null,
    val accessibilityChannel: Int = -1,
    val initializationData: List<ByteArray>? = null
)
