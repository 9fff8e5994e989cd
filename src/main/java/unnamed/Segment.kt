package unnamed

// 8192 bytes of a SegmentBuffer, holding data[pos until limit]; a new segment links to itself
class Segment {
    @JvmField
    val data = ByteArray(8192)

    @JvmField
    var pos = 0

    @JvmField
    var limit = 0

    @JvmField
    var next: Segment = this

    @JvmField
    var prev: Segment = this

    // Unlinks this segment and returns the next one, or null if it was alone
    fun pop(): Segment? {
        val result = if (next !== this) next else null
        prev.next = next
        next.prev = prev
        next = this
        prev = this
        return result
    }

    fun push(segment: Segment): Segment {
        segment.prev = this
        segment.next = next
        next.prev = segment
        next = segment
        return segment
    }
}
