package unnamed

import java.io.FilterInputStream
import java.io.InputStream

// The bytes a manifest is parsed from
class SourceStream(input: InputStream) : FilterInputStream(input)
