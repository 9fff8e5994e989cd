@file:Suppress("INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Owns a suspend function that asks its step about its value until the answer is not null
class SuspendOwner(@JvmField val step: SuspendStep, @JvmField val value: Any?) {
    companion object {
        // State machine of that function; a SuspendContinuation2 keeps step and value across suspensions
        @JvmStatic
        fun runSuspending(owner: SuspendOwner, completion: Continuation<*>): Any? {
            val c = if (completion is SuspendContinuation2 && completion.label < 0) completion
            else SuspendContinuation2(owner, completion as ContinuationImpl)
            c.label = c.label and Int.MAX_VALUE
            var answer: Any? = null
            if (c.label == 0) {
                c.savedStep = owner.step
                c.savedValue = owner.value
            } else answer = c.result.getOrThrow()
            while (answer == null) {
                c.label = 1
                answer = c.savedStep!!.run(c.savedValue, c)
                if (answer === COROUTINE_SUSPENDED) return answer
            }
            return answer
        }
    }
}
