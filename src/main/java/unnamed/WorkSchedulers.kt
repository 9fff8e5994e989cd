package unnamed

import androidx.work.impl.WorkDatabase
import java.util.concurrent.Executor

object WorkSchedulers {
    // Hands the database's work specs, up to the configured limit, to every scheduler
    @JvmStatic
    fun schedule(configuration: WorkConfiguration?, database: WorkDatabase?, schedulers: List<WorkScheduler>) {
        val specs = database!!.workSpecs.values.take(configuration!!.maxSchedulerLimit)
        for (scheduler in schedulers) specs.forEach(scheduler::schedule)
    }

    // Each work the processor stops is cancelled and scheduled again on the executor
    @JvmStatic
    fun registerRescheduling(
        schedulers: List<WorkScheduler>,
        processor: WorkProcessor,
        executor: Executor,
        configuration: WorkConfiguration,
        database: WorkDatabase
    ) {
        processor.addExecutionListener { id -> executor.execute(DispatchTask2(8, schedulers, id, configuration, database)) }
    }
}
