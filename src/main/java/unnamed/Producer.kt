package unnamed

// Makes a value on demand
fun interface Producer {
    fun produce(): Any?

    companion object {
        @JvmStatic
        suspend fun produceResult(producer: Producer): Any? = producer.produce()
    }
}
