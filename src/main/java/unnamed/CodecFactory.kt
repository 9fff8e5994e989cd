package unnamed

import java.io.IOException

// Creates a configured codec adapter
interface CodecFactory {
    @Throws(IOException::class)
    fun createCodec(configuration: CodecConfiguration): CodecAdapter
}
