package unnamed

import java.util.concurrent.ThreadFactory

// Its threads run each task through TaskRunnable kind 9, with network use fatal when asked
class GuardedThreadFactory(@JvmField val preventNetworkOperations: Boolean) : ThreadFactory {
    override fun newThread(r: Runnable): Thread = Thread(TaskRunnable(9, r, this))
}
