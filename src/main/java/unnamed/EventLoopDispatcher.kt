package unnamed

import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

// Queues its tasks until the loop's thread runs them one by one
class EventLoopDispatcher : CoroutineDispatcher() {
    private val queue = ConcurrentLinkedQueue<Runnable>()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        queue.add(block)
    }

    // Runs the oldest queued task; false when none was left
    fun processNextEvent(): Boolean = queue.poll()?.run() != null
}
