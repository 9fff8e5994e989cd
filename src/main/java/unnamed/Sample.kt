package unnamed

/** PCM bytes waiting for the codec; offset counts those already fed. */
class Sample {
  lateinit var bytes: ByteArray
  var offset = 0
}
