package unnamed

import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor

// WorkManager's task executor: tasks and coroutines run serially on the backing executor.
class BackgroundExecutor(backing: Executor) : Executor {
    private val serial = SerialTaskExecutor(backing)

    @JvmField
    val coroutineDispatcher = serial.asCoroutineDispatcher()

    override fun execute(command: Runnable) = serial.execute(command)
}
