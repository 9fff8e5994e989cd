package unnamed

// Loads through one request at a time; only currentRequest may report a fetch result
class SourceLoader(
    @JvmField val helper: LoadHelper,
    @JvmField val readyCallback: FetchReadyCallback,
    @JvmField val originalKey: Any?
) {
    @JvmField
    var currentRequest: LoadRequest? = null

    // Cacheable data kept for the rescheduled work to store
    @JvmField
    var pendingData: Any? = null
}
