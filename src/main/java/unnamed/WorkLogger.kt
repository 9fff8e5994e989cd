package unnamed

object WorkLogger {
    fun get(): WorkLogger = this
}
