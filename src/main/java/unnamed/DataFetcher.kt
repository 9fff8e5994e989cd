package unnamed

fun interface DataFetcher {
    // Where the fetched data comes from
    fun dataSource(): Int
}
