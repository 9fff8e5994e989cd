package unnamed

/** Makes the container writer for an output path. */
class EncoderFactory {
  fun createEncoder(output: String) = AudioEncoder(output)
}
