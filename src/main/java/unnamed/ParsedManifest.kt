package unnamed

// The streams of a manifest; a stream's key is its index
class ParsedManifest(val streams: List<String>) {
    fun filter(keys: List<*>) = ParsedManifest(streams.filterIndexed { i, _ -> i in keys })
}
