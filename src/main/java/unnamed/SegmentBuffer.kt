package unnamed

// size bytes in a circular list of segments starting at head
class SegmentBuffer {
    @JvmField
    var head: Segment? = null

    @JvmField
    var size = 0L

    // The tail if it has room for minimum more bytes, else a new segment linked after it
    fun writableSegment(minimum: Int): Segment {
        val first = head ?: return SegmentRecycler.take().also { head = it }
        val tail = first.prev
        return if (tail.limit + minimum > 8192) tail.push(SegmentRecycler.take()) else tail
    }
}
