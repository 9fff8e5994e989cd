package unnamed

import java.io.Closeable

interface ByteSource : Closeable {
    // Reads up to byteCount bytes into sink and returns how many, or -1 at the end
    fun read(sink: SegmentBuffer, byteCount: Long): Long
}
