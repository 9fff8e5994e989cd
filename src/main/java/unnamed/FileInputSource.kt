/*
 * Adapts a FileInputStream to ByteSource by reading straight into the tail segment of a
 * SegmentBuffer, then advancing that segment's limit and the buffer's size by the bytes read.
 */
package unnamed

import java.io.FileInputStream
import java.io.IOException

class FileInputSource(@JvmField val input: FileInputStream) : ByteSource {
    override fun read(sink: SegmentBuffer, byteCount: Long): Long {
        if (byteCount == 0L) return 0
        if (byteCount < 0) throw IllegalArgumentException("byteCount < 0: $byteCount")

        try {
            val tail = sink.writableSegment(1)
            // Reads are capped by the free room in the 8192-byte segment: with limit 8000 and
            // byteCount 1000, at most 192 bytes are requested.
            val maxToCopy = minOf(byteCount, (8192 - tail.limit).toLong())
            val bytesRead = input.read(tail.data, tail.limit, maxToCopy.toInt())
            if (bytesRead == -1) {
                // At end of stream an empty tail segment is popped and recycled, so the buffer is
                // not left holding an empty segment.
                if (tail.pos == tail.limit) {
                    sink.head = tail.pop()
                    SegmentRecycler.recycle(tail)
                }
                return -1L
            }
            tail.limit += bytesRead
            sink.size += bytesRead
            return bytesRead.toLong()
        } catch (e: AssertionError) {
            // Only an AssertionError that has a cause and a message containing "getsockname
            // failed" becomes an IOException; any other is rethrown unchanged.
            if (e.cause != null && e.message?.contains("getsockname failed") == true) {
                throw IOException(e)
            }
            throw e
        }
    }

    override fun close() {
        input.close()
    }

    override fun toString(): String {
        return "source($input)"
    }
}
