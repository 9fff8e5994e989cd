package unnamed

object FutureResults {
    // The value of a future that has already completed
    @JvmStatic
    fun getDone(future: ObservableFuture): Any? {
        check(future.isDone) { "Future was expected to be done: $future" }
        return FutureWaiter.getUninterruptibly(future)
    }
}
