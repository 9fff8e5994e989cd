/*
 * Parses a source read from the url's stream, throwing IOException when reading fails.
 */
package unnamed

import android.net.Uri
import java.io.IOException

interface SourceParser {
    @Throws(IOException::class)
    fun loadSource(url: Uri, stream: SourceStream): Any?
}
