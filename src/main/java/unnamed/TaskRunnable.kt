/*
 * Packs many small deferred actions into one Runnable: the kind code picks a branch of run, and
 * the two untyped slots, first and second, hold that branch's arguments, which are cast only when
 * run executes. A slot of the wrong type for its kind therefore fails with a ClassCastException at
 * run time, not at construction. The branches cover future completion callbacks, opening an
 * overflow popup, activity recreation steps, file picker results, guarded thread-factory tasks,
 * continuation resumption, serial and bounded task draining, constraint tracking for running work,
 * and billing timeouts. Only kind 0 has its own toString.
 */
package unnamed

import android.app.Application
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.os.StrictMode
import android.os.storage.StorageManager
import android.provider.DocumentsContract
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.internal.play_billing.zzco
import java.io.File
import java.lang.reflect.Method
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import kotlin.Result
import kotlin.coroutines.EmptyCoroutineContext

class TaskRunnable : Runnable {
    /**
     * Selects the branch of run and of toString; codes from 0 to 25 have their own branches, and
     * any other value falls to the last one.
     */
    @JvmField
    val kind: Int
    /**
     * Mutable because kind 11 replaces it with each next task it drains.
     */
    @JvmField
    var first: Any?
    @JvmField
    val second: Any?

    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    // The flag only tells this overload apart; the two values come in reverse order.
    constructor(second: Any?, first: Any?, kind: Int, overload: Boolean) {
        this.kind = kind
        this.second = second
        this.first = first
    }

    /**
     * Kind 16: completes the continuation from the future once the future is done.
     */
    constructor(futureToObserve: ObservableFuture, continuation: ResumableContinuation) {
        kind = 16
        first = futureToObserve
        second = continuation
    }

    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 delivers a finished future's outcome to a callback.
                val callback = second as ResultCallback
                val future = first as ObservableFuture
                val model: Any?
                try {
                    // An ExecutionException is unwrapped so onFailure gets the task's own cause;
                    // any other Throwable is passed on as it is.
                    model = FutureResults.getDone(future)
                } catch (e: ExecutionException) {
                    callback.onFailure(e.cause)
                    return
                } catch (e: Throwable) {
                    callback.onFailure(e)
                    return
                }
                // Called outside the try, so an exception thrown by onSuccess is not routed to
                // onFailure.
                callback.onSuccess(model)
                return
            }
            1 -> {
                // Kind 1 opens the overflow popup once the menu is ready.
                val presenter = second as OverflowMenuPresenter
                presenter.menu?.let {
                    // Listeners hear of the menu mode change before the view checks, even when the
                    // popup is not shown.
                    it.callback?.onMenuModeChange(it)
                }
                val view = presenter.menuView
                // A view that is gone or detached from its window cannot anchor a popup, so the
                // pending open is dropped.
                if (view == null || view.windowToken == null) {
                    presenter.postedOpenRunnable = null
                    return
                }
                val popup = first as OverflowPopup
                if (!popup.isShowing()) {
                    // A popup without an anchor is neither shown nor recorded.
                    if (popup.anchorView != null) {
                        popup.showPopup(0, 0, false, false)
                        presenter.overflowPopup = popup
                    }
                } else {
                    presenter.overflowPopup = popup
                }
                // Each exit clears the posted runnable, so a later open request can post a new
                // one.
                presenter.postedOpenRunnable = null
                return
            }
            2 -> {
                val callbacks = first as RecreationLifecycleCallbacks
                // Kind 2 records the second value as the recreation token.
                callbacks.recreatingToken = second
                return
            }
            3 -> {
                val application = first as Application
                val listener = second as RecreationLifecycleCallbacks
                // Kind 3 removes the recreation listener from the application.
                application.unregisterActivityLifecycleCallbacks(listener)
                return
            }
            4 -> {
                val stopActivityItemMethod: Method?
                try {
                    // Kind 4 stops the activity through the three-argument reflected method when
                    // one is present, and otherwise through the two-argument one.
                    stopActivityItemMethod = ActivityRecreation.performStopActivity3Params
                } catch (e: RuntimeException) {
                    // Only an exception whose class is exactly RuntimeException and whose message
                    // starts with "Unable to stop" escapes; subclasses and every other failure end
                    // the task quietly.
                    if (e.javaClass == RuntimeException::class.java && e.message
                            ?.startsWith("Unable to stop") == true) throw e
                    return
                } catch (e: Throwable) {
                    return // Ignore
                }
                try {
                    if (stopActivityItemMethod != null) {
                        stopActivityItemMethod.invoke(first, second, false, "AppCompat recreation")
                        return
                    }
                    ActivityRecreation.performStopActivity2Params.invoke(first, second, false)
                    return
                } catch (e: RuntimeException) {
                    if (e.javaClass == RuntimeException::class.java && e.message
                            ?.startsWith("Unable to stop") == true) throw e
                    return
                } catch (e: Throwable) {
                    return // Ignore
                }
            }
            5 -> {
                // Kind 5 reports a successful authentication, first installing a default callback
                // when the client set none, so the call below always has a receiver.
                val viewModel = (second as BiometricHost).viewModel
                if (viewModel.clientCallback == null) {
                    viewModel.clientCallback = DefaultAuthenticationCallback()
                }
                viewModel.clientCallback!!.onAuthenticationSucceeded(first as AuthResult)
                return
            }
            6 -> {
                val target = (first as FontCallbackHolder).target
                // Kind 6 hands the loaded typeface to the target; a null target means nothing is
                // delivered.
                target?.onFontRetrieved(second as Typeface)
                return
            }
            7 -> {
                (second as DelayedScheduler).immediateScheduler.schedule(first as WorkSpecification)
                return
            }
            8 -> {
                val helper = second as PickerDelegate
                // Kind 8 turns a picker result intent into files, a directory path or an error,
                // checking clip data, then data, then extras, in that order.
                val data = first as Intent?
                val uris = ArrayList<PickedFile>()
                if (data == null) {
                    helper.finishWithError("unknown_activity", "Unknown activity error, please fill an issue.")
                    return
                }
                if (data.clipData != null) {
                    // If multiple files were selected
                    for (i in 0 until data.clipData!!.itemCount) {
                        var uri = data.clipData!!.getItemAt(i).uri

                        if (helper.type == "image/*" && helper.compressImages && helper.compressionQuality > 0) uri =
                            AppUtils.compressImage(
                                uri, helper.compressionQuality,
                                helper.activity.applicationContext
                            )

                        val file = AppUtils.openFile(helper.activity, uri, helper.loadToMemory)

                        // Files that cannot be opened are skipped, and the list is reported as a
                        // success even when it ends up empty.
                        if (file != null) {
                            uris.add(file)
                        }
                    }

                    helper.finishWithSuccess(uris)
                } else if (data.data != null) {
                    // If single file selected
                    var uri: Uri = data.data!!

                    if (helper.type == "image/*" && helper.compressImages && helper.compressionQuality > 0) uri =
                        AppUtils.compressImage(
                            uri, helper.compressionQuality,
                            helper.activity.applicationContext
                        )

                    // SINGLE DIR SELECTION
                    if (helper.type == "dir") {
                        val correctUri: Uri
                        var path: String? = null
                        val isAndroid11 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

                        val docUri = uri
                        // For a directory the tree URI is first turned into a document URI for the
                        // same tree.
                        val docId = DocumentsContract.getTreeDocumentId(docUri)
                        val documentUri =
                            DocumentsContract.buildDocumentUriUsingTree(uri, docId)
                        correctUri = documentUri

                        // Before API level R the downloads provider gets its own handling; on that
                        // path the result stays null when the document id matches none of the
                        // three forms, which leads to the unknown_path error.
                        if (!isAndroid11 && "com.android.providers.downloads.documents" == correctUri.authority) {
                            val fileUri: String =
                                DocumentsContract.getDocumentId(correctUri)
                            val defaultDownloads: String =
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path

                            if (fileUri == "downloads") {
                                path = defaultDownloads
                            } else if (fileUri.matches("^ms[df]\\:.*".toRegex())) {
                                path = StringConcat.join(
                                    defaultDownloads, "/",
                                    AppUtils.getFileName(helper.activity, correctUri)
                                )
                            } else if (fileUri.startsWith("raw:")) {
                                // For "raw:/some/dir" the part after the first colon, "/some/dir",
                                // is used as the path.
                                path = fileUri.split(":".toRegex())
                                    .dropLastWhile { it.isEmpty() }
                                    .toTypedArray()[1]
                            }
                        } else {
                            // A tree id such as "primary:Music/Live" splits into "primary", the
                            // storage id, and "Music/Live", the path inside that volume.
                            val tempTreeIdArr =
                                DocumentsContract.getTreeDocumentId(correctUri)
                                    .split(":".toRegex())
                                    .dropLastWhile { it.isEmpty() }
                                    .toTypedArray()
                            val storageIdOncorrectUri: String? =
                                if (tempTreeIdArr.size > 0) tempTreeIdArr[0] else null

                            // Storage volumes are read through reflection; any failure here yields
                            // null, which is then replaced by the root separator.
                            path = try {
                                val storageManager =
                                    helper.activity.getSystemService(android.content.Context.STORAGE_SERVICE) as StorageManager
                                val storageVolumeClazz: Class<*> =
                                    Class.forName("android.os.storage.StorageVolume")
                                val getVolumeList: Method =
                                    storageManager.javaClass.getMethod("getVolumeList")
                                val getUuid: Method = storageVolumeClazz.getMethod("getUuid")
                                val isPrimary: Method = storageVolumeClazz.getMethod("isPrimary")
                                val result = getVolumeList.invoke(storageManager)
                                var tempStoragePath: String? = null
                                if (result != null) {
                                    val length = java.lang.reflect.Array.getLength(result)
                                    for (i in 0 until length) {
                                        val storageVolumeElement: Any? =
                                            java.lang.reflect.Array.get(result, i)
                                        val uuid: String? =
                                            getUuid.invoke(storageVolumeElement) as String?
                                        val isPrimaryBoolean: Boolean? =
                                            isPrimary.invoke(storageVolumeElement) as Boolean?
                                        if (isPrimaryBoolean != null && isPrimaryBoolean && "primary" == storageIdOncorrectUri) {
                                            tempStoragePath = AppUtils.getVolumePath(
                                                storageVolumeElement,
                                                storageVolumeClazz
                                            )
                                            break
                                        }
                                        if (uuid != null && uuid == storageIdOncorrectUri) {
                                            tempStoragePath = AppUtils.getVolumePath(
                                                storageVolumeElement,
                                                storageVolumeClazz
                                            )
                                            break
                                        }
                                    }
                                }
                                tempStoragePath
                            } catch (e: Exception) {
                                null
                            }

                            // When no volume matches, the result is just the separator.
                            if (path == null) {
                                path = File.separator
                            } else {
                                // A trailing separator is dropped so that joining with the
                                // relative part leaves a single separator between them.
                                if (path.endsWith(File.separator)) path =
                                    path.substring(0, path.length - 1)

                                var fullPathOncorrectUri: String? =
                                    DocumentsContract.getTreeDocumentId(correctUri)
                                // A tree id with nothing after the colon, such as "primary:",
                                // gives "/", which the next step strips to an empty string, so the
                                // volume root is returned unchanged.
                                fullPathOncorrectUri = fullPathOncorrectUri?.split(":".toRegex())
                                    ?.dropLastWhile { it.isEmpty() }?.toTypedArray()
                                    ?.let { if (it.size > 1) it[1] else null } ?: File.separator

                                if (fullPathOncorrectUri.endsWith(File.separator)) fullPathOncorrectUri =
                                    fullPathOncorrectUri.substring(
                                        0,
                                        fullPathOncorrectUri.length - 1
                                    )

                                if (fullPathOncorrectUri.length > 0) {
                                    // A relative part that already starts with a separator is
                                    // joined as a path; otherwise a separator is put between the
                                    // two parts.
                                    path = if (fullPathOncorrectUri.startsWith(File.separator))
                                        PathConcat.join(path, fullPathOncorrectUri)
                                    else StringConcat.join(path, File.separator, fullPathOncorrectUri)
                                }
                            }
                        }
                        val realPath = path
                        if (realPath != null) helper.finishWithSuccess(realPath)
                        else helper.finishWithError(
                            "unknown_path",
                            "Failed to retrieve directory path."
                        )
                    } else {
                        val file = AppUtils.openFile(helper.activity, uri, helper.loadToMemory)

                        if (file != null) uris.add(file)

                        // Unlike the multi-selection case, a single file that cannot be opened
                        // produces an error.
                        if (uris.isNotEmpty()) {
                            helper.finishWithSuccess(uris)
                        } else helper.finishWithError("unknown_path", "Failed to retrieve path.")
                    }
                } else if (data.extras != null) {
                    val bundle: Bundle = data.extras!!

                    if (bundle.keySet().contains("selectedItems")) {
                        var fileUris: ArrayList<Parcelable>? = null

                        // From API level TIRAMISU the list is read through ParcelableCompat; older
                        // levels use the deprecated untyped getter.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) fileUris =
                            ParcelableCompat.getSelectedItems(bundle)
                        else {
                            @Suppress("DEPRECATION")
                            fileUris = bundle.getParcelableArrayList("selectedItems")
                        }

                        fileUris?.forEach {
                            // Entries that are not URIs are ignored, and the result is a success
                            // even when the list is empty.
                            if (it is Uri) {
                                val file = AppUtils.openFile(helper.activity, it, helper.loadToMemory)

                                if (file != null) {
                                    uris.add(file)
                                }
                            }
                        }

                        helper.finishWithSuccess(uris)
                    } else helper.finishWithError(
                        "unknown_path",
                        "Failed to retrieve path from bundle."
                    )
                } else helper.finishWithError(
                    "unknown_activity",
                    "Unknown activity error, please fill an issue."
                )
                return
            }
            9 -> {
                val factory = second as GuardedThreadFactory
                // Kind 9 runs a task on a factory thread; the policy is set on the running thread
                // before the task, so when network operations are forbidden any network call
                // during the task kills the process.
                if (factory.preventNetworkOperations) {
                    StrictMode.setThreadPolicy(
                        StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build()
                    )
                }
                try {
                    (first as Runnable).run()
                } catch (t: Throwable) {
                    // failures of the task are swallowed
                }
                return
            }
            10 -> {
                val cont = first as ResumableContinuation
                // Kind 10 resumes the continuation in place with Unit, passing the dispatcher from
                // the second slot.
                cont.resumeUndispatched(second as HandlerDispatcher, Unit)
                return
            }
            11 -> {
                // Kind 11 drains tasks for a bounded dispatcher, with the current task in the
                // first slot.
                val job = second as BoundedDispatcher

                var tasksRun = 0
                do {
                    try {
                        (first as Runnable).run()
                    } catch (e: Throwable) {
                        // A failing task is reported and the loop goes on to the next one.
                        ExceptionHandlers.handleCoroutineException(e, EmptyCoroutineContext)
                    }
                    // When no task remains the worker simply returns without being dispatched
                    // again.
                    first = job.nextTask() ?: return
                } while (++tasksRun < 16)
                // After 16 tasks in a row the worker hands itself back to the dispatcher
                job.dispatcher.dispatch(job, this)
                return
            }
            12 -> {
                val consumer = first as ValueConsumer
                // Kind 12 hands the second value to the consumer.
                consumer.accept(second)
                return
            }
            13 -> {
                val cont = second as ResumableContinuation
                val dispatcher = first as EventLoopDispatcher
                // Kind 13 does the same as kind 10, with the two slots the other way round.
                cont.resumeUndispatched(dispatcher, Unit)
                return
            }
            14 -> {
                // Kind 14 runs one task of a serial executor; finally makes sure the next task is
                // scheduled under the executor's lock even if this one throws.
                try {
                    (second as Runnable).run()
                } finally {
                    synchronized((first as SerialTaskExecutor).lock) {
                        (first as SerialTaskExecutor).scheduleNext()
                    }
                }
                return
            }
            15 -> {
                val processor = (second as ForegroundDispatcher).workManager.processor
                val key = first as String
                var runningSpec: WorkSpecification? = null
                synchronized(processor.lock) {
                    // Kind 15 looks up the running work for the key under the processor's lock,
                    // then releases it before taking the dispatcher's lock, so the two locks are
                    // never held together.
                    val info = processor.runningWork(key)
                    if (info != null) {
                        runningSpec = info.workSpec
                    }
                }
                val spec = runningSpec
                // Only work that has constraints is tracked; the spec and its watcher job are both
                // stored under the same generational id.
                if (spec != null && spec.hasConstraints()) {
                    val dispatcher = second as ForegroundDispatcher
                    synchronized(dispatcher.lock) {
                        dispatcher.workSpecById.put(AppUtils.generationalId(spec), spec)
                        dispatcher.trackedJobs.put(
                            AppUtils.generationalId(spec),
                            ConstraintsWatcher.listen(
                                dispatcher.constraintsTracker,
                                spec,
                                dispatcher.taskExecutor.coroutineDispatcher,
                                dispatcher
                            )
                        )
                    }
                }
                return
            }
            16 -> {
                val future = first as ObservableFuture
                // Kind 16 mirrors the future into the continuation: cancellation cancels it, a
                // value resumes it, and an ExecutionException resumes it with the underlying
                // cause.
                if (future.isCancelled) (second as ResumableContinuation).cancel(null)
                else try {
                    (second as ResumableContinuation).resumeWith(
                        Result.success<Any?>(FutureWaiter.getUninterruptibly(future))
                    )
                } catch (executionException: ExecutionException) {
                    (second as ResumableContinuation).resumeWith(
                        Result.failure<Any?>(executionException.cause!!)
                    )
                }
                return
            }
            17 -> {
                (first as BillingClientCore).logBillingFailure(24, 9, BillingOutcomes.serviceTimeout)
                (second as io.flutter.plugins.inapppurchase.b).h(
                    BillingOutcomes.serviceTimeout,
                    zzco.zzl()
                )
                return
            }
            18 -> {
                (first as BillingClientCore).respondWithError(
                    (second as io.flutter.plugins.inapppurchase.b),
                    BillingOutcomes.serviceTimeout,
                    24,
                    null
                )
                return
            }
            19 -> {
                val future = first as Future<*>

                // Kind 19 acts only on a future that has not yet finished or been cancelled; it
                // interrupts the task and runs the optional timeout action only in that case.
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true)
                    zze.zzl("BillingClient", "Async task is taking too long, cancel it!")
                    val clientTimeout = second as Runnable?
                    clientTimeout?.run()
                }
                return
            }
            20 -> {
                (first as BillingClientCore).logBillingFailure(24, 11, BillingOutcomes.serviceTimeout)
                (second as io.flutter.plugins.inapppurchase.b).g(BillingOutcomes.serviceTimeout, null)
                return
            }
            21 -> {
                (first as BillingClientCore).logBillingFailure(24, 7, BillingOutcomes.serviceTimeout)
                (second as io.flutter.plugins.inapppurchase.a).a(
                    BillingOutcomes.serviceTimeout,
                    ArrayList()
                )
                return
            }
            22 -> {
                val client = first as BillingClientCore
                val data = (second as BillingOutcome)

                // Kind 22 sends the given outcome with no purchases to the purchases-updated
                // listener, and logs when no listener is set.
                client.broadcasts.purchasesUpdatedListener?.onPurchasesUpdated(data, null)
                    ?: zze.zzl(
                        "BillingClient",
                        "No valid listener is set in BroadcastManager"
                    )
                return
            }
            23 -> {
                (first as BillingClientCore).deliverError(
                    (second as io.flutter.plugins.inapppurchase.b),
                    BillingOutcomes.serviceTimeout,
                    24,
                    null
                )
                return
            }
            24 -> {
                (first as BillingClientCore).logBillingFailure(24, 3, BillingOutcomes.serviceTimeout)
                (second as io.flutter.plugins.inapppurchase.b).a(BillingOutcomes.serviceTimeout)
                return
            }
            25 -> {
                (first as BillingClientCore).logBillingFailure(24, 13, BillingOutcomes.serviceTimeout)
                (second as io.flutter.plugins.inapppurchase.b).e(BillingOutcomes.serviceTimeout, null)
                return
            }
            else -> {
                (first as BillingClientCore).reportError(
                    (second as io.flutter.plugins.inapppurchase.b),
                    BillingOutcomes.serviceTimeout,
                    24,
                    null
                )
                return
            }
        }
    }

    override fun toString(): String = when (kind) {
        // Only kind 0 builds a custom description, adding the callback from the second slot as an
        // entry; every other kind uses the default toString.
        0 -> {
            val description = DescriptionBuilder(TaskRunnable::class.java.simpleName, 10)
            val holder = TaggedHolder(13, 0.toByte())
            val prev = description.lastHolder as TaggedHolder
            prev.second = holder
            description.lastHolder = holder
            holder.first = second as ResultCallback
            description.toString()
        }
        else -> super.toString()
    }
}
