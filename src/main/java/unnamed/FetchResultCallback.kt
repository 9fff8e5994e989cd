package unnamed

// Hears the outcome of a fetch
interface FetchResultCallback {
    fun deliverResult(data: Any?)

    fun deliverError(e: Exception)
}
