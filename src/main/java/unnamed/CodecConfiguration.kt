package unnamed

import android.media.MediaCodecInfo
import android.media.MediaCrypto
import android.media.MediaFormat
import android.view.Surface

// What createCodec needs to build and configure one codec
class CodecConfiguration(
    val codecInfo: MediaCodecInfo,
    val format: TrackFormat,
    val mediaFormat: MediaFormat,
    val surface: Surface?,
    val crypto: MediaCrypto?
)
