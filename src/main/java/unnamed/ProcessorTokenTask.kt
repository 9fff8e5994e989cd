package unnamed

// Starts the token's work in the processor when run; flag and i are the launcher's and unused here.
class ProcessorTokenTask(
    private val processor: WorkProcessor,
    private val token: WorkToken,
    flag: Boolean,
    i: Int
) : Runnable {
    override fun run() {
        processor.startWork(token)
    }
}
