/*
 * recycle zeroes pos and limit, so every segment that take returns, whether reused or new, starts
 * empty. A segment recycled beyond the first 8 is dropped.
 */
package unnamed

import java.util.ArrayDeque

// Keeps up to 8 freed segments for reuse
object SegmentRecycler {
    private val free = ArrayDeque<Segment>()

    @JvmStatic
    fun take(): Segment = synchronized(free) { free.poll() } ?: Segment()

    @JvmStatic
    fun recycle(segment: Segment) {
        segment.pos = 0
        segment.limit = 0
        synchronized(free) {
            if (free.size < 8) free.push(segment)
        }
    }
}
