package unnamed

// Takes each value handed to it, whether through accept or consume
fun interface ValueConsumer {
    fun accept(value: Any?)

    fun consume(value: Any?) = accept(value)
}
