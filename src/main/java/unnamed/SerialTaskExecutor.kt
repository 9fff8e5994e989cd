package unnamed

import java.util.ArrayDeque
import java.util.concurrent.Executor

// Runs its tasks one at a time, in order, on the backing executor.
class SerialTaskExecutor(private val executor: Executor) : Executor {
    @JvmField
    val lock = Any()
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    override fun execute(command: Runnable) {
        synchronized(lock) {
            tasks.add(TaskRunnable(14, this, command))
            if (active == null) scheduleNext()
        }
    }

    // Callers hold lock
    fun scheduleNext() {
        active = tasks.poll()
        active?.let { executor.execute(it) }
    }
}
