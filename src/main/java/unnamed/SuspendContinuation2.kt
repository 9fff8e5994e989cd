/*
 * Holds the saved locals and resume state of a suspend function of SuspendOwner. Each resume
 * stores the result and re-enters SuspendOwner.runSuspending with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state of a suspend function of SuspendOwner
class SuspendContinuation2(
    @JvmField val owner: SuspendOwner,
    completion: ContinuationImpl?
) : ContinuationImpl(completion) {
    @JvmField var savedValue: Any? = null
    @JvmField var savedStep: SuspendStep? = null
    @JvmField var result: Result<Any?> = Result.success(null)
    @JvmField var label: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit and keeps the low bits, so label 1 becomes Int.MIN_VALUE + 1.
        label = label or Int.MIN_VALUE
        return SuspendOwner.runSuspending(owner, this)
    }
}
