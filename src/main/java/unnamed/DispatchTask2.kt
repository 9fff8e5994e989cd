/*
 * A single Runnable type carries several unrelated deferred calls. The constructor stores a kind
 * code and four untyped slots, and run() casts those slots back to the types each branch needs.
 * Kind 2 looks up a transport backend, stores a decorated event under the scheduler's guard, and
 * reports the outcome to a callback. Kind 6 forwards a load event with the dispatcher's window
 * index. The else branch cancels a work spec on every scheduler before scheduling again.
 */
package unnamed

import androidx.camera.core.DynamicRange
import androidx.camera.core.ImageCapture
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.work.impl.WorkDatabase

import com.cloudwebrtc.webrtc.utils.AnyThreadResult
import com.cloudwebrtc.webrtc.utils.AnyThreadSink

import io.flutter.plugin.common.MethodChannel

import java.util.concurrent.Executor

// Runnable that runs one of several deferred actions, chosen by [kind]
class DispatchTask2(
    @JvmField val kind: Int,
    @JvmField val receiver: Any?,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?
) : Runnable {
    /**
     * Fixes kind 6 and reorders its arguments: periodKey and loadInfo go into first and second,
     * and the listener goes into third, matching the casts in branch 6.
     */
    constructor(
        dispatcher: MediaEventDispatcher?,
        listener: MediaEventListener?,
        periodKey: MediaPeriodKey?,
        loadInfo: MediaLoadInfo?
    ) : this(6, dispatcher, periodKey, loadInfo, listener)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Any kind outside 0 to 7, negatives included, runs the else branch.
        when (kind) {
            0 -> AnyThreadResult.a(receiver as AnyThreadResult?, first as String?, second as String?, third)
            1 -> AnyThreadSink.b(receiver as AnyThreadSink?, first as String?, second as String?, third)
            2 -> {
                val context = first as TransportTarget?
                val callback = second as ScheduleCallback?
                val event = third as TransportEvent?
                val scheduler = receiver as EventScheduler
                val logger = EventScheduler.LOGGER
                try {
                    // A null target throws a NullPointerException here, which the catch below
                    // hands to the callback.
                    val backend = scheduler.backendRegistry.get(context!!.backendName)
                    if (backend == null) {
                        val message = "Transport backend '" + context.backendName + "' is not registered"
                        logger.warning(message)
                        // The exception goes to the callback and is never thrown.
                        callback!!.onSchedule(IllegalArgumentException(message))
                    } else {
                        // A backend of any other class throws a ClassCastException, which is also
                        // caught below.
                        val decorated = (backend as DefaultEventBackend).decorate(event)
                        val guard = scheduler.guard
                        val action = StoreEventAction(scheduler, context, decorated, 0)
                        (guard as LocalEventStore).runCriticalSection(action)
                        // Success is reported only after the critical section returns. An
                        // exception thrown inside it skips this line and goes to the catch.
                        callback!!.onSchedule(null)
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event " + e.message)
                    callback!!.onSchedule(e)
                }
            }
            3 -> DefaultSurfaceProcessor.d(
                receiver as DefaultSurfaceProcessor?,
                first as DynamicRange?,
                second as Map<Any?, Any?>?,
                third as FutureCompleter?
            )
            4 -> DualSurfaceProcessor.h(
                receiver as DualSurfaceProcessor?,
                first as DynamicRange?,
                second as Map<Any?, Any?>?,
                third as FutureCompleter?
            )
            5 -> ImageCapture.f(
                receiver as ImageCapture?,
                first as ImageCapture.OutputFileOptions?,
                second as Executor?,
                third as ImageCapture.OnImageSavedCallback?
            )
            6 -> {
                val windowIndex = (receiver as MediaEventDispatcher).windowIndex
                (third as MediaEventListener).onLoadDataEvent(windowIndex, first as MediaPeriodKey?, second as MediaLoadInfo?)
            }
            // The message slot may be null, but a null first slot throws on the non-null String
            // cast.
            7 -> (receiver as MethodChannel.Result).error(first as String, second as String?, third)
            else -> {
                // With an empty list, no cancel runs, but schedule is still called.
                val schedulers = receiver as List<WorkScheduler>
                for (scheduler in schedulers) {
                    // Every scheduler is asked to cancel the spec id before the whole list is
                    // handed to schedule.
                    scheduler.cancel((first as GenerationalWorkId).workSpecId)
                }
                WorkSchedulers.schedule(second as WorkConfiguration?, third as WorkDatabase?, schedulers)
            }
        }
    }
}
