package unnamed

import android.net.Uri

// Plain manifest format: one stream per non-blank line
class PlainManifestParser : SourceParser {
    override fun loadSource(url: Uri, extractorsFactory: SourceStream): Any? =
        ParsedManifest(extractorsFactory.bufferedReader().readLines().map { it.trim() }.filter { it.isNotEmpty() })
}
