package unnamed

// An event message as serializeEvent writes it
class EventRecord(val schemeIdUri: String, val value: String?, val durationMs: Long, val id: Long, val messageData: ByteArray)
