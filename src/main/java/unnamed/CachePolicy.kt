package unnamed

// Tells whether data from a source is worth caching
fun interface CachePolicy {
    fun isCacheable(dataSource: Int): Boolean
}
