package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi

object ExceptionHandlers {
    // Hands the failure to the context's handler, else to the thread's uncaught exception handler
    @JvmStatic
    @OptIn(InternalCoroutinesApi::class)
    fun handleCoroutineException(e: Throwable, context: CoroutineContext) =
        kotlinx.coroutines.handleCoroutineException(context, e)
}
