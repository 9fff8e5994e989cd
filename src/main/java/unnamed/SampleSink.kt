package unnamed

/** Takes recorded PCM samples and encodes them. */
interface SampleSink {
  fun queueSamples(bytes: ByteArray)
  fun startEncoding()
  @Throws(InterruptedException::class)
  fun stopBlocking()
}
