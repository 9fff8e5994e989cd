package unnamed

import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

// Runs its tasks on dispatcher with at most parallelism TaskRunnable(11) workers at once
class BoundedDispatcher(@JvmField val dispatcher: CoroutineDispatcher, private val parallelism: Int) :
    CoroutineDispatcher() {
    private val queue = ConcurrentLinkedQueue<Runnable>()
    private var workers = 0

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        queue.add(block)
        synchronized(queue) {
            if (workers >= parallelism) return
            workers++
        }
        dispatcher.dispatch(this, TaskRunnable(11, nextTask() ?: return, this))
    }

    // The next queued task, or null after the calling worker has been released
    fun nextTask(): Runnable? {
        while (true) {
            queue.poll()?.let { return it }
            synchronized(queue) {
                workers--
                if (queue.isEmpty()) return null
                workers++
            }
        }
    }
}
