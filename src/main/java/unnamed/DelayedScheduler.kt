package unnamed

import android.os.Handler

// Hands work to the immediate scheduler once its delay has passed.
class DelayedScheduler(@JvmField val immediateScheduler: WorkScheduler, private val handler: Handler) {
    fun schedule(spec: WorkSpecification, delayMillis: Long) {
        handler.postDelayed(TaskRunnable(7, spec, this), delayMillis)
    }

    companion object {
        const val tagCode = "WM-DelayedScheduler"
    }
}
