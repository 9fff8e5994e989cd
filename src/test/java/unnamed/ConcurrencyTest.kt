/*
 * Checks concurrency helpers by what they produce. Each test drives futures, threads, dispatchers
 * or continuations, collects their output in the shared got list, and compares it with a literal
 * expectation. The class is itself the ResultCallback, so TaskRunnable successes and failures land
 * in got in call order. join records anything a thread throws and waits for the thread to end, so
 * assertions after it see that thread's full output.
 */
package unnamed

import android.os.StrictMode
import java.util.concurrent.CompletableFuture as CF
import kotlin.coroutines.*
import kotlin.coroutines.intrinsics.*
import kotlinx.coroutines.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConcurrencyTest : ResultCallback {
    val got = mutableListOf<Any?>()
    val e = Exception()
    /**
     * The futures are one completed, one failed and one cancelled, in that order. Tests that loop
     * over them expect results in the same order.
     */
    val futures = listOf(CF.completedFuture(1), CF.failedFuture(e), CF<Any>().apply { cancel(false) })
    /**
     * The handler is set before start, so even an exception thrown at once reaches got. join
     * blocks, so the caller can assert right after it returns.
     */
    fun join(t: Thread) = t.run { setUncaughtExceptionHandler { _, x -> got += x }; start(); join() }
    override fun onSuccess(result: Any?) { got += result }
    override fun onFailure(t: Throwable?) { got += t }

    @Test
    fun futureToCallback() {
        for (f in futures) TaskRunnable(0, f, this).run()
        // The expected text shows the cancelled future reported as a CancellationException. It
        // also shows that a TaskRunnable built from (0, 0, this) prints as TaskRunnable{...}
        // around this callback.
        assertEquals("[1, $e, ${CancellationException()}, TaskRunnable{$this}]", "${got + TaskRunnable(0, 0, this)}")
    }

    @Test
    fun guardedThread() {
        join(GuardedThreadFactory(true).newThread { got += StrictMode.getThreadPolicy(); throw e })
        // Only the policy is expected in got. So the exception thrown by the task must not reach
        // the handler that join installed.
        assertEquals("[${StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build()}]", "$got")
    }

    @Test
    fun resumeUndispatched() {
        val ds = listOf(Dispatchers.Main, EventLoopDispatcher())
        for (d in ds) GlobalScope.launch(d, CoroutineStart.UNDISPATCHED) {
            suspendCancellableCoroutine<Any?> { got += if (d is HandlerDispatcher) TaskRunnable(10, it, d) else TaskRunnable(13, d, it) }
            got += d
        }
        // Each runnable resumes a captured continuation, and the resumed coroutine appends its
        // dispatcher to got. The loop therefore walks a copy, because got grows while it runs.
        for (r in got.toList()) (r as Runnable).run()
        // drop(2) removes the two runnables, which leaves the dispatchers in launch order.
        assertEquals(ds, got.drop(2))
    }

    @Test
    fun boundedDispatcher() {
        val loop = EventLoopDispatcher()
        BoundedDispatcher(loop, 1).run { repeat(20) { i -> dispatch(this) { got += i; if (i == 0) throw e } } }
        join(Thread { while (loop.processNextEvent()) got += "n" })
        // The expected order shows how the loop is drained. Task 0's exception is recorded right
        // after 0, and tasks 1 to 15 still run. The first processNextEvent then returns true
        // ("n"), having run 16 tasks. The second runs 16 to 19, and the third returns false.
        assertEquals(listOf(0, e) + (1..15) + "n" + (16..19) + "n", got)
    }

    @Test
    fun futureToContinuation() = runBlocking {
        // fold keeps a success value and turns a failure into its exception class. This gives 1,
        // Exception::class and CancellationException::class for the three futures.
        for (f in futures) got += runCatching { suspendCancellableCoroutine { TaskRunnable(f, it).run() } }.fold({ it }, { it::class })
        assertEquals(listOf(1, Exception::class, CancellationException::class), got)
    }

    @Test
    fun valuesPassedOn() = runBlocking {
        val v = object : CollectedValue {}
        TaskRunnable(12, ValueConsumer { got += it }, "a").run()
        ValueCollector { got += it }.collect(v)
        FlowEmitter<String> { got += it }.emit(null)
        assertEquals(listOf("a", v, null), got)
    }

    /**
     * Dispatchers.IO plus a CoroutineName is a context of two elements. A fold starting at 0 that
     * adds one per element is therefore expected to give 2.
     */
    @Test
    fun countElements() = assertEquals(2, (Dispatchers.IO + CoroutineName("")).fold(0, IncrementFold))

    @Test
    fun produceAndResume() = runBlocking {
        // On the first call got is empty, so the block launches a coroutine that resumes c later
        // and returns COROUTINE_SUSPENDED. For the assertion to see "5", the block must run again
        // with got no longer empty and return v, which is 5, as a string.
        val owner = SuspendOwner({ v, c -> if (got.isEmpty()) { got += launch { c.resume(null) }; COROUTINE_SUSPENDED } else "$v" }, 5)
        assertEquals("5", suspendCoroutineUninterceptedOrReturn<Any?> { SuspendOwner.runSuspending(owner, it) })
        assertEquals(4, StateMachineContinuation { 4 }.run().value)
    }

    @Test
    fun filterExcluded() =
        assertEquals("[true, false]", "${listOf(object : Item<Int> {}, ExcludedItem<Int>()).map { NonExcludedFilter(it).accept() }}")

    /**
     * Parts compare as numbers, so minor 2 < 10 makes the first entry true. A version with a
     * suffix is expected to print it after the numbers, and Version.ONE to print as 1.0.0.
     */
    @Test
    fun compareVersions() =
        assertEquals("[true, 1.0.0-beta, 1.0.0]", "${listOf(Version(1, 2, 3, "") < Version(1, 10, 0, ""), Version(1, 0, 0, "beta"), Version.ONE)}")
}
