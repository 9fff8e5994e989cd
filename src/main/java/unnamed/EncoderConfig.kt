package unnamed

/** Where the encoded audio is written. */
class EncoderConfig(val output: String)
