package unnamed

import android.net.Uri

// Plain manifest format: one stream per non-blank line
class PlainManifestParser : SourceParser {
    override fun loadSource(url: Uri, stream: SourceStream): Any? =
        ParsedManifest(stream.bufferedReader().readLines().map { it.trim() }.filter { it.isNotEmpty() })
}
