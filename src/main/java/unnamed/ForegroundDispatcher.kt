/*
 * Reacts to constraint changes for foreground work. When a spec's constraints stop being met, it
 * drops the spec and its tracking job under lock, then asks the processor to stop the work by id.
 */
package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

// Watches the constraints of foreground work and stops the work when they no longer hold.
class ForegroundDispatcher(
    @JvmField val workManager: WorkManager,
    @JvmField val constraintsTracker: Flow<Set<String>>,
    @JvmField val taskExecutor: BackgroundExecutor
) : ConstraintsListener {
    class WorkManager(@JvmField val processor: WorkProcessor)

    @JvmField
    val lock = Any()
    @JvmField
    val workSpecById = HashMap<GenerationalWorkId, WorkSpecification>()
    @JvmField
    val trackedJobs = HashMap<GenerationalWorkId, Job>()

    override fun onConstraintsChanged(spec: WorkSpecification, met: Boolean) {
        /**
         * Only a loss of constraints acts; becoming met again is ignored here.
         */
        if (met) return
        val id = AppUtils.generationalId(spec)
        synchronized(lock) {
            workSpecById.remove(id)
            trackedJobs.remove(id)?.cancel()
        }
        workManager.processor.stopWork(spec.id)
    }
}
