package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

fun interface ConstraintsListener {
    fun onConstraintsChanged(spec: WorkSpecification, met: Boolean)
}

object ConstraintsWatcher {
    // tracker gives the constraints met now; the listener hears each change of whether all of the spec's are met
    @JvmStatic
    fun listen(tracker: Flow<Set<String>>, spec: WorkSpecification, dispatcher: CoroutineDispatcher, listener: ConstraintsListener): Job =
        CoroutineScope(dispatcher).launch {
            tracker.map { it.containsAll(spec.constraints) }.distinctUntilChanged()
                .collect { listener.onConstraintsChanged(spec, it) }
        }
}
