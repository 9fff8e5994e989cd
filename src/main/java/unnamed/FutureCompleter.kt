package unnamed

import java.util.concurrent.CompletableFuture

// Completed once by the task it is handed to, with a value or an exception
class FutureCompleter : CompletableFuture<Any?>()
