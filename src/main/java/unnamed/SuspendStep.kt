package unnamed

import kotlin.coroutines.Continuation

// Answers for a value at once, or returns COROUTINE_SUSPENDED and later resumes cont with the answer
fun interface SuspendStep {
    fun run(value: Any?, cont: Continuation<Any?>): Any?
}
