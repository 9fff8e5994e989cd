package unnamed

import androidx.work.impl.WorkDatabase

// Keeps the running work, started from the specs in the database.
class WorkProcessor(private val database: WorkDatabase) {
    class RunningWork(@JvmField val workSpec: WorkSpecification)

    @JvmField
    val lock = Any()
    private val running = HashMap<String, RunningWork>()
    private val listeners = ArrayList<(GenerationalWorkId) -> Unit>()

    // Starts the token's work unless it is unknown, of another generation or already running
    fun startWork(token: WorkToken): Boolean = synchronized(lock) {
        val spec = database.workSpecs[token.id.workSpecId]
        if (spec == null || spec.generation != token.id.generation || running.containsKey(spec.id)) return false
        running[spec.id] = RunningWork(spec)
        true
    }

    fun stopWork(workSpecId: String) {
        val stopped = synchronized(lock) { running.remove(workSpecId) } ?: return
        listeners.forEach { it(AppUtils.generationalId(stopped.workSpec)) }
    }

    // Callers hold lock
    fun runningWork(workSpecId: String): RunningWork? = running[workSpecId]

    fun addExecutionListener(listener: (GenerationalWorkId) -> Unit) {
        listeners.add(listener)
    }
}
