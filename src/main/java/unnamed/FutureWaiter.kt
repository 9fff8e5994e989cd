package unnamed

object FutureWaiter {
    // Waits through interruptions for the future's value, then restores the interrupt flag
    @JvmStatic
    fun getUninterruptibly(future: ObservableFuture): Any? {
        var interrupted = false
        try {
            while (true) {
                try {
                    return future.get()
                } catch (e: InterruptedException) {
                    interrupted = true
                }
            }
        } finally {
            if (interrupted) Thread.currentThread().interrupt()
        }
    }
}
