/*
 * Runs TaskRunnable kinds directly against a BillingClientCore, collecting success answers in a
 * list and reading what was logged under the BillingClient tag. The tests check three things: that
 * timeout kinds answer -3 with a fixed message and log it, that kind 19 cancels an unfinished
 * future and runs its timeout callback, and that kind 22 passes an outcome to a registered
 * purchases listener or otherwise only logs it.
 */
package unnamed

import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.inapppurchase.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.FutureTask

@RunWith(RobolectricTestRunner::class)
class BillingTimeoutTest {
    private val core = BillingClientCore()
    private val answers = ArrayList<Any?>()
    private val result = object : MethodChannel.Result {
        override fun success(result: Any?) { answers.add(result) }
        override fun error(code: String, message: String?, details: Any?) {}
    }
    private fun logs() = ShadowLog.getLogsForTag("BillingClient").map { it.msg }

    @Test
    fun timeoutKindsAnswerServiceTimeout() {
        // Seven kinds plus kind 21 give eight answers, each also logged with -3.
        for (kind in listOf(17, 18, 20, 23, 24, 25, 26)) TaskRunnable(kind, core, b(result)).run()
        TaskRunnable(21, core, a(result)).run()
        assertEquals(List(8) { mapOf("responseCode" to -3, "debugMessage" to "Timeout communicating with service.") }, answers)
        assertEquals(8, logs().count { "-3" in it })
    }

    @Test
    fun slowTaskIsCancelled() {
        var timeouts = 0
        val pending = FutureTask { 1 }
        val done = FutureTask { 1 }.apply { run() }
        // Only the unfinished future is cancelled and counted; the finished one is left alone.
        for (f in listOf(pending, done)) TaskRunnable(19, f, Runnable { timeouts++ }).run()
        assertTrue(pending.isCancelled)
        assertFalse(done.isCancelled)
        assertEquals(1, timeouts)
        assertEquals(1, logs().size)
    }

    @Test
    fun purchasesUpdateReachesListenerElseLog() {
        TaskRunnable(22, core, BillingOutcomes.serviceTimeout).run()
        assertEquals(1, logs().size)
        var got: BillingOutcome? = null
        core.broadcasts.purchasesUpdatedListener = PurchasesUpdatedListener { o, _ -> got = o }
        TaskRunnable(22, core, BillingOutcomes.serviceTimeout).run()
        assertSame(BillingOutcomes.serviceTimeout, got)
    }
}
