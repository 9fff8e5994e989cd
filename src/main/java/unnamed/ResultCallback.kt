package unnamed

// Told the outcome of a future
interface ResultCallback {
    fun onSuccess(result: Any?)
    fun onFailure(t: Throwable?)
}
