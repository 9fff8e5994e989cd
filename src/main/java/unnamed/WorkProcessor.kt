package unnamed

import androidx.work.impl.WorkDatabase

// Keeps the running work, started from the specs in the database.
class WorkProcessor(private val database: WorkDatabase) {
    class RunningWork(@JvmField val workSpec: WorkSpecification)

    @JvmField
    val lock = Any()
    private val running = HashMap<String, RunningWork>()

    // Starts the token's work unless it is unknown, of another generation or already running
    fun startWork(token: WorkToken): Boolean = synchronized(lock) {
        val spec = database.workSpecs[token.id.workSpecId]
        if (spec == null || spec.generation != token.id.generation || running.containsKey(spec.id)) return false
        running[spec.id] = RunningWork(spec)
        true
    }

    fun stopWork(workSpecId: String) {
        synchronized(lock) { running.remove(workSpecId) }
    }

    // Callers hold lock
    fun runningWork(workSpecId: String): RunningWork? = running[workSpecId]
}
