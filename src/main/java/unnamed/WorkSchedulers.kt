package unnamed

import androidx.work.impl.WorkDatabase

object WorkSchedulers {
    // Hands the database's work specs, up to the configured limit, to every scheduler
    @JvmStatic
    fun schedule(configuration: WorkConfiguration?, database: WorkDatabase?, schedulers: List<WorkScheduler>) {
        val specs = database!!.workSpecs.values.take(configuration!!.maxSchedulerLimit)
        for (scheduler in schedulers) specs.forEach(scheduler::schedule)
    }
}
