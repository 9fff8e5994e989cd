package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher

typealias ResumableContinuation = CancellableContinuation<Any?>

// Resumes on the calling thread when the continuation runs on dispatcher, else dispatches
fun ResumableContinuation.resumeUndispatched(dispatcher: CoroutineDispatcher, value: Any?) =
    with(this) { dispatcher.resumeUndispatched(value) }
