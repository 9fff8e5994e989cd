package unnamed

// Hands input buffers to a codec; started once the codec is configured
interface BufferEnqueuer {
    fun start() {}

    fun shutdown() {}
}
