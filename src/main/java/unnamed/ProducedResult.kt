package unnamed

// What a Producer made
class ProducedResult(@JvmField val value: Any?)
