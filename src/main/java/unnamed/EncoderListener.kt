package unnamed

/** Hears the encoder; errorHandler gets the error that ends encoding. */
class EncoderListener(val errorHandler: EncoderErrorHandler)

fun interface EncoderErrorHandler {
  fun handle(e: Exception)
}
