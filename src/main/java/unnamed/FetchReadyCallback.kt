package unnamed

// Hears what a SourceLoader's fetch gave
interface FetchReadyCallback {
    fun reschedule(reason: Int)

    fun onFetchReady(sourceKey: Any?, data: Any?, fetcher: DataFetcher, dataSource: Int, attemptedKey: Any?)

    fun onFetchFailed(attemptedKey: Any?, e: Exception, fetcher: DataFetcher, dataSource: Int)
}
