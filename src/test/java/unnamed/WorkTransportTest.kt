/*
 * Tests work scheduling and event transport parts against an in-memory work database that holds
 * spec "a". Runnables posted to queue wait in pending, so each test decides when queued work runs.
 * scheduler logs each schedule and cancel call. The cases cover token tracking by generational id,
 * deferred start of work, delayed scheduling, serial execution, stopping foreground work when its
 * constraint goes away, rescheduling, and sending events to named backends.
 */
package unnamed

import android.os.Build
import androidx.work.impl.WorkDatabase_Impl
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class WorkTransportTest {
    private val log = ArrayList<String>()
    private val scheduler = object : WorkScheduler {
        override fun schedule(spec: WorkSpecification) { log.add("schedule " + spec.id) }
        override fun cancel(workSpecId: String) { log.add("cancel $workSpecId") }
    }
    private val spec = WorkSpecification("a", 1, setOf("network"))
    private val id = GenerationalWorkId("a", 1)
    /**
     * Work started or rescheduled by id "a" is looked up in this table.
     */
    private val database = WorkDatabase_Impl().apply { workSpecs["a"] = spec }
    private val processor = WorkProcessor(database)
    private val pending = ArrayList<Runnable>()
    private val queue = Executor { pending.add(it) }

    @Test
    fun tokens() {
        val holder = TaggedHolder(WorkTokenStore())
        val token = holder.tokenFor(id)
        // tokenFor returns the same token for an id until that token is removed, after which
        // removing it again gives null.
        assertSame(token, holder.tokenFor(id))
        assertTrue(holder.containsToken(id))
        assertSame(token, holder.removeToken(id))
        assertNull(holder.removeToken(id))
        holder.tokenFor(id)
        holder.tokenFor(GenerationalWorkId("a", 2))
        // removeTokensFor is expected to match every generation of the spec id, so both a:1 and
        // a:2 are removed.
        assertEquals(2, holder.removeTokensFor("a").size)
        assertFalse(holder.containsToken(id))
    }

    @Test
    fun startWork() {
        TaggedHolder(processor, BackgroundExecutor(queue)).startWork(WorkToken(id), 0)
        // startWork is expected to post to queue rather than run inline, so nothing runs until the
        // pending runnable does.
        assertNull(processor.runningWork("a"))
        pending.removeAt(0).run()
        assertSame(spec, processor.runningWork("a")!!.workSpec)
    }

    @Test
    fun delayedWork() {
        TaskRunnable(7, spec, DelayedScheduler(scheduler)).run()
        assertEquals(listOf("schedule a"), log)
    }

    @Test
    fun serialExecutor() {
        val serial = SerialTaskExecutor(queue)
        serial.execute { log.add("1") }
        serial.execute { throw IllegalStateException() }
        serial.execute { log.add("3") }
        while (pending.isNotEmpty()) {
            // Only one task is expected to be queued at a time, each posted after the previous one
            // ends. The throwing task does not stop the chain, so "3" still runs.
            assertEquals(1, pending.size)
            runCatching { pending.removeAt(0).run() }
        }
        assertEquals(listOf("1", "3"), log)
    }

    @Test
    fun foregroundConstraints() {
        processor.startWork(WorkToken(id))
        val tracker = MutableStateFlow(setOf("network"))
        val dispatcher = ForegroundDispatcher(ForegroundDispatcher.WorkManager(processor), tracker, BackgroundExecutor { it.run() })
        TaskRunnable(15, "a", dispatcher).run()
        assertSame(spec, dispatcher.workSpecById[id])
        // Tracking starts because "network" is in the tracked set. Emptying the set is expected to
        // stop the running work and remove the job.
        assertTrue(dispatcher.trackedJobs[id]!!.isActive)
        tracker.value = emptySet()
        assertNull(processor.runningWork("a"))
        assertTrue(dispatcher.trackedJobs.isEmpty())
    }

    @Test
    fun reschedule() {
        DispatchTask2(8, listOf(scheduler, scheduler), id, WorkConfiguration(), database).run()
        // Both schedulers are expected to be cancelled before either one schedules again.
        assertEquals(listOf("cancel a", "cancel a", "schedule a", "schedule a"), log)
    }

    @Test
    fun scheduleEvent() {
        val store = LocalEventStore()
        // There are three targets: "cct" with a real backend, "none" with no entry, and "bad"
        // mapped to an object that is not a backend.
        val events = EventScheduler(mapOf("cct" to DefaultEventBackend(), "bad" to Any()), store)
        val outcomes = ArrayList<Exception?>()
        for (name in listOf("cct", "none", "bad")) {
            DispatchTask2(2, events, TransportTarget(name), ScheduleCallback { outcomes.add(it) }, TransportEvent("x")).run()
        }
        val (target, event) = store.events.single()
        assertEquals("cct" to Build.MODEL, target.backendName to event.metadata["model"])
        // Only cct stores an event, tagged with the device model. A missing backend is expected to
        // give IllegalArgumentException and a wrong-typed entry ClassCastException, both passed to
        // the callback.
        assertEquals(listOf(null, IllegalArgumentException::class, ClassCastException::class), outcomes.map { it?.let { e -> e::class } })
    }
}
