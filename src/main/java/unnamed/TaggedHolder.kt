/*
 * A multi-purpose holder whose kind number decides what the two untyped slots first and second
 * contain, and so which of its interface methods and helper functions can be used. Each
 * specialized constructor fixes kind and fills both slots. Every method then casts the slots to
 * the types it needs, so calling a method meant for another kind fails with a cast or null-pointer
 * exception. One instance can act as a MediaPlayer backend for WrappedPlayer (kind 11), a grouped
 * linked map of pooled values (kind 10), a lock-guarded work token store (kind 18), a codec
 * factory (kind 2), a caption track setup (kind 16) or an event serializer (kind 7). The loader
 * callbacks, action mode handlers, provider and source parser have no dedicated constructor and
 * rely on the generic ones.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.media.MediaCodec
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.HandlerThread
import android.os.PowerManager
import android.os.Trace
import android.view.ActionMode
import android.view.Menu
import android.view.animation.Animation
import androidx.work.impl.WorkDatabase_Impl
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantLock

open class TaggedHolder : InstanceProvider, FetchResultCallback, SourceParser, PlayerEngine, SessionFactory, CodecFactory {
    /**
     * Selects the role of this instance; after construction, the kind-10 check in toString is the
     * only place the code branches on it.
     */
    @JvmField
    var kind: Int = 0

    /**
     * Primary slot whose type depends on kind, for example the head sentinel entry for kind 10 or
     * the wrapped player for kind 11.
     */
    @JvmField
    var first: Any? = null

    /**
     * Secondary slot, paired with first; for kind 18 it is only the monitor object that the token
     * methods synchronize on.
     */
    @JvmField
    var second: Any? = null

    // Generic holder: kind plus both values, second value given first
    constructor(kind: Int, second: Any?, first: Any?) {
        this.kind = kind
        this.second = second
        this.first = first
    }

    // Generic holder: both values in order, then the kind
    constructor(first: Any?, second: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    // Kind 0: database with its insert adapter
    constructor(database: WorkDatabase_Impl) {
        kind = 0
        first = database
        second = InsertAdapter(database, 3)
    }

    // Kind 2: pair of handler thread suppliers
    constructor(trackType: Int) {
        kind = 2
        // Both suppliers get the same track type; in createCodec, first's thread goes to the
        // adapter and second's thread to the threaded buffer enqueuer.
        val callbackThread = HandlerThreadSupplier(trackType, 0)
        val queueingThread = HandlerThreadSupplier(trackType, 1)
        first = callbackThread
        second = queueingThread
    }

    // Kind 5: observed tables
    constructor(tables: Array<String>, observer: TableObserver) {
        kind = 5
        second = observer
        first = tables
    }

    // Kind 6: creates the default session factory
    constructor(context: Context) : this(context, DefaultSessionFactory())

    // Kind 6: session factory bound to the application context
    constructor(context: Context, factory: DefaultSessionFactory) {
        kind = 6
        first = context.applicationContext
        second = factory
    }

    // Kinds 7, 10, 13 and the lock-guarded map for any other kind
    constructor(kind: Int, marker: Byte) {
        this.kind = kind
        when (kind) {
            7 -> {
                // The data stream writes into the byte buffer kept in first, so serializeEvent can
                // reset that buffer and read from it directly; 512 is only the starting capacity.
                val bos = ByteArrayOutputStream(512)
                first = bos
                second = DataOutputStream(bos)
            }
            10 -> {
                // A key-less entry serves as the head sentinel of a circular list, while the map
                // finds each key's entry without walking the list.
                first = LinkedEntry(null)
                second = HashMap<Any?, Any?>()
            }
            // Kind 13 leaves both slots null.
            13 -> {
            }
            else -> {
                // Any other kind value, including ones not listed here, gets a fresh lock in first
                // and an insertion-ordered map in second.
                first = ReentrantLock()
                second = LinkedHashMap<Any?, Any?>()
            }
        }
    }

    // Kind 9: view animation
    constructor(animation: Animation) {
        kind = 9
        first = animation
        second = null
    }

    // Kind 9: animator played through an AnimatorSet
    constructor(animator: Animator) {
        kind = 9
        // For kind 9 only one slot is filled: first for a view animation, or second for an
        // AnimatorSet that already plays the given animator.
        first = null
        val animatorSet = AnimatorSet()
        second = animatorSet
        animatorSet.play(animator)
    }

    // Kind 11: MediaPlayer backend for the given player
    constructor(wrappedPlayer: WrappedPlayer) {
        kind = 11
        first = wrappedPlayer
        // Every listener is given the wrapped player, so preparation, completion, seeking, errors
        // and buffering report back to it; the audio attributes come from the player's current
        // audio context.
        val native = MediaPlayer()
        native.setOnPreparedListener(PlayerPreparedListener(wrappedPlayer))
        native.setOnCompletionListener(PlayerCompletionListener(wrappedPlayer))
        native.setOnSeekCompleteListener(PlayerSeekListener(wrappedPlayer))
        native.setOnErrorListener(PlayerErrorListener(wrappedPlayer))
        native.setOnBufferingUpdateListener(PlayerBufferingListener(wrappedPlayer))
        native.setAudioAttributes(wrappedPlayer.audioContext.buildAttributes())
        second = native
    }

    // Kind 15
    constructor(host: ComponentHost, spec: ComponentSpec) {
        kind = 15
        first = host
        second = SpecResolver.resolve(spec)
    }

    // Kind 16: caption formats with one track slot each
    constructor(formats: List<*>) {
        kind = 16
        first = formats
        // Slots start null and are filled by configureCaptionTracks, with slot i paired with
        // format i.
        second = arrayOfNulls<TrackSink>(formats.size)
    }

    // Kind 18: token store guarded by its own lock object
    constructor(delegate: WorkTokenStore) {
        kind = 18
        first = delegate
        // A fresh object used only as the monitor for removeToken, containsToken, tokenFor and
        // removeTokensFor, so these four calls are serialized against each other.
        second = Any()
    }

    // Kind 19
    constructor(processor: WorkProcessor, workTaskExecutor: BackgroundExecutor) {
        kind = 19
        first = processor
        second = workTaskExecutor
    }

    /**
     * Removes the token for id under the lock and returns it, so a second call for the same id
     * yields what the store gives for a missing id.
     */
    fun removeToken(id: GenerationalWorkId): WorkToken? {
        var result: WorkToken?
        synchronized(second!!) {
            result = (first as WorkTokenStore).removeToken(id)
        }
        return result
    }

    /**
     * Searches the track types in first for the first match and returns the buffer at the same
     * index in second, so the two arrays are parallel; for example, with types [1, 2] and buffers
     * [a, b], type 2 yields b.
     */
    fun getTrackOfType(trackType: Int): TrackSink {
        var index = 0
        while (true) {
            val trackTypes = first as IntArray
            if (index >= trackTypes.size) {
                break
            }
            if (trackType == trackTypes[index]) {
                return (second as Array<SampleBuffer>)[index]
            }
            index++
        }
        // An unmatched type is not an error: a warning is logged and a new DiscardingTrackSink is
        // returned instead of throwing.
        FocusManagerBase.logWarning("Unmatched track of type: $trackType")
        return DiscardingTrackSink()
    }

    /**
     * Preparation is asynchronous; the OnPreparedListener installed in the kind-11 constructor
     * receives the completion.
     */
    override fun prepare() {
        (second as MediaPlayer).prepareAsync()
    }

    override fun setLooping(loop: Boolean) {
        (second as MediaPlayer).isLooping = loop
    }

    override fun configure(attrs: AudioContextConfig) {
        val mediaPlayer = second as MediaPlayer
        mediaPlayer.setAudioAttributes(attrs.buildAttributes())
        // A partial wake lock is requested only when the config asks to stay awake, using the
        // application context; a config without it does not clear an earlier wake mode.
        if (attrs.stayAwake) {
            val ctx = (first as WrappedPlayer).ref.context.applicationContext
            mediaPlayer.setWakeMode(ctx, PowerManager.PARTIAL_WAKE_LOCK)
        }
    }

    override fun deliverError(e: Exception) {
        val loader = second as SourceLoader
        val request = first as LoadRequest
        // The failure is forwarded only while the loader still points at this exact request,
        // compared by identity rather than equality, so errors from a request that has since been
        // replaced are dropped.
        if (loader.currentRequest != null && loader.currentRequest === request) {
            val fetcher = request.fetcher
            loader.readyCallback.onFetchFailed(loader.originalKey, e, fetcher, fetcher.dataSource())
        }
    }

    override fun seekTo(position: Int) {
        (second as MediaPlayer).seekTo(position)
    }

    override fun setSource(source: PlaybackSource) {
        // MediaPlayer only accepts a new data source from its idle state, so the player is reset
        // before the source applies itself.
        reset()
        source.applyTo(second as MediaPlayer)
    }

    /**
     * Builds a new component on each call by pairing the stored context with whatever the provider
     * in second returns.
     */
    override fun get(): Any {
        val context = (first as ContextHolder).context
        val dependency = (second as InstanceProvider).get()
        return ContextualComponent(context, dependency as ComponentDependency)
    }

    override fun getDuration(): Int? {
        val mp = second as MediaPlayer
        val duration = mp.duration
        // MediaPlayer reports -1 when no duration is available, such as for live content; this
        // becomes null so callers can tell an unknown duration from zero.
        if (duration == -1) return null
        return duration
    }

    override fun setVolume(left: Float, right: Float) {
        (second as MediaPlayer).setVolume(left, right)
    }

    override fun deliverResult(data: Any?) {
        val loader = second as SourceLoader
        val request = first as LoadRequest
        if (loader.currentRequest != null && loader.currentRequest === request) {
            val cachePolicy = loader.helper.cachePolicy
            // Non-null data from a cacheable data source is parked on the loader, and the callback
            // is rescheduled with 2 instead of receiving it. Anything else, null data included,
            // goes straight to onFetchReady with the request's source key and the loader's
            // original key. The same identity check as in deliverError guards this path.
            if (data != null && cachePolicy.isCacheable(request.fetcher.dataSource())) {
                loader.pendingData = data
                loader.readyCallback.reschedule(2)
            } else {
                loader.readyCallback.onFetchReady(request.sourceKey, data, request.fetcher, request.fetcher.dataSource(), loader.originalKey)
            }
        }
    }

    override fun getSession(): Session {
        val factory = second as DefaultSessionFactory
        val session = factory.getSession()
        val ctx = first as Context
        return ContextSession(ctx, session)
    }

    /**
     * An unknown duration counts as zero here, so callers such as WrappedPlayer.resume treat a
     * stream without a length the same as an empty one.
     */
    override fun isDurationZero(): Boolean {
        val duration = getDuration()
        return duration == null || duration == 0
    }

    override fun setPlaybackRate(rate: Float) {
        val mp = second as MediaPlayer
        // The current params are read and modified rather than replaced, so settings other than
        // speed are kept; start also goes through this method.
        val params = mp.playbackParams
        params.setSpeed(rate)
        mp.playbackParams = params
    }

    /**
     * Parses with the parser in first, then narrows the manifest with the list in second when that
     * list is non-empty; a null or empty list returns the whole manifest.
     */
    @Throws(IOException::class)
    override fun loadSource(url: Uri, stream: SourceStream): Any? {
        val parser = first as SourceParser
        val manifest = parser.loadSource(url, stream) as ParsedManifest
        val list = second as List<*>?
        return if (list != null && !list.isEmpty()) manifest.filter(list) else manifest
    }

    override fun getCurrentPosition(): Int? {
        val mp = second as MediaPlayer
        return mp.currentPosition
    }

    /**
     * Reads the store's token map directly instead of calling tokenFor, under the same monitor as
     * the other token methods.
     */
    fun containsToken(id: GenerationalWorkId): Boolean {
        synchronized(second!!) {
            return (first as WorkTokenStore).tokens.containsKey(id)
        }
    }

    /**
     * Creates the codec by the name in the configuration, picks how input buffers are queued,
     * wraps both in an adapter and configures it. Any exception releases what has been built so
     * far and is then rethrown.
     */
    @Throws(IOException::class)
    override fun createCodec(configuration: CodecConfiguration): CodecAdapter {
        val name = configuration.codecInfo.name
        var mediaCodecAdapter: CodecAdapter? = null
        var mediaCodec: MediaCodec? = null
        try {
            // The trace section spans codec creation and adapter construction, and it is closed
            // before configure.
            Trace.beginSection("createCodec:$name")
            mediaCodec = MediaCodec.createByCodecName(name)
            val format = configuration.format
            val sdkInt = PlatformInfo.sdkInt
            val enqueuer: BufferEnqueuer
            val flags: Int
            // Threaded queueing before API 34, and before API 35 for non-video formats
            if (sdkInt < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || sdkInt < Build.VERSION_CODES.VANILLA_ICE_CREAM && !MimeTypeUtil.isVideo(format.sampleMimeType)) {
                enqueuer = ThreadedBufferEnqueuer(mediaCodec, (second as HandlerThreadSupplier).get() as HandlerThread)
                flags = 0
            } else {
                enqueuer = DirectBufferEnqueuer(mediaCodec)
                flags = MediaCodec.CONFIGURE_FLAG_USE_CRYPTO_ASYNC
            }
            mediaCodecAdapter = CodecAdapter(mediaCodec, (first as HandlerThreadSupplier).get() as HandlerThread, enqueuer)
            Trace.endSection()
            CodecAdapter.configure(mediaCodecAdapter, configuration.mediaFormat, configuration.surface, configuration.crypto, flags)
            return mediaCodecAdapter
        } catch (e: Exception) {
            // Once the adapter exists, the adapter, which holds the codec, is released instead;
            // before that point only the raw codec is released, and only if it was created.
            if (mediaCodecAdapter == null) {
                mediaCodec?.release()
            } else {
                mediaCodecAdapter.release()
            }
            throw e
        }
    }

    override fun pause() {
        (second as MediaPlayer).pause()
    }

    /**
     * Creates one output track per caption format, in list order, and stores each track in the
     * matching slot of second. The slot array must have been sized from the same formats list, as
     * the kind-16 constructor does.
     */
    fun configureCaptionTracks(output: ExtractorSink, idGenerator: TrackIdGenerator) {
        var i = 0
        while (true) {
            val tracks = second as Array<TrackSink?>
            if (i >= tracks.size) {
                return
            }
            idGenerator.nextId()
            idGenerator.checkGenerated()
            // Each track is requested under a newly generated track id with type 3; checkGenerated
            // is called before the generator's values are read.
            val track = output.track(idGenerator.trackId, 3)
            val captionFormat = (first as List<*>)[i] as TrackFormat
            val mimeType = captionFormat.sampleMimeType
            val isCaption =
                "application/cea-608" == mimeType || "application/cea-708" == mimeType
            // Only the two CEA MIME types pass this check, so a format with a null MIME type fails
            // it too.
            Checks.checkArgument(
                "Invalid closed caption MIME type provided: $mimeType",
                isCaption
            )
            var id = captionFormat.id
            // A format without its own id takes the generator's format id instead.
            if (id == null) {
                idGenerator.checkGenerated()
                id = idGenerator.formatId as String
            }
            val builder = TrackFormatBuilder()
            builder.id = id
            builder.sampleMimeType = MimeTypeUtil.normalize(mimeType)
            builder.selectionFlags = captionFormat.selectionFlags
            builder.language = captionFormat.language
            builder.accessibilityChannel = captionFormat.accessibilityChannel
            builder.initializationData = captionFormat.initializationData
            TrackFormats.writeFormat(builder, track)
            tracks[i] = track
            i++
        }
    }

    /**
     * Layout: the scheme id URI, a zero byte, the value (empty when null), a zero byte, duration
     * and id as 8-byte big-endian longs, then the raw message bytes. writeBytes keeps only the low
     * byte of each char. The shared buffer is reset first so each call returns only this event's
     * bytes, which also means calls must not overlap.
     */
    fun serializeEvent(event: EventRecord): ByteArray {
        (first as ByteArrayOutputStream).reset()
        val outputStream = second as DataOutputStream
        return try {
            outputStream.writeBytes(event.schemeIdUri)
            outputStream.writeByte(0)
            outputStream.writeBytes(event.value ?: "")
            outputStream.writeByte(0)
            outputStream.writeLong(event.durationMs)
            outputStream.writeLong(event.id)
            outputStream.write(event.messageData)
            outputStream.flush()
            (first as ByteArrayOutputStream).toByteArray()
        } catch (e: IOException) {
            // The IOException is rewrapped as an unchecked exception, so callers need no throws
            // clause.
            throw RuntimeException(e)
        }
    }

    /**
     * The player is reset and then released, and it cannot be used afterwards.
     */
    override fun release() {
        val mp = second as MediaPlayer
        mp.reset()
        mp.release()
    }

    override fun reset() {
        (second as MediaPlayer).reset()
    }

    // Moves the key's entry right after the head and takes its last value
    fun popValue(key: PoolableKey): Any? {
        val lruList = second as HashMap<Any?, Any?>
        var queueCollection = lruList[key] as LinkedEntry?
        if (queueCollection == null) {
            // A missing key gets a new entry, which is registered in the map and moved to the
            // front like any other, so later adds for that key find it; the call then returns null
            // because the entry has no values.
            queueCollection = LinkedEntry(key)
            lruList[key] = queueCollection
        } else {
            // When an entry already exists, its stored key is kept and the lookup key is recycled.
            key.recycle()
        }
        // Unlinks the entry from its neighbours and relinks it right after the head sentinel,
        // which keeps it away from evictLeastRecent, since that method starts at the tail.
        val previous = queueCollection.prev
        previous.next = queueCollection.next
        queueCollection.next.prev = previous
        queueCollection.prev = first as LinkedEntry
        queueCollection.next = queueCollection.prev.next
        queueCollection.next.prev = queueCollection
        queueCollection.prev.next = queueCollection
        val list = queueCollection.values
        val size = list?.size ?: 0
        // Values come off the end of the entry's list, so the value added most recently is
        // returned first; an entry with null or empty values yields null but stays linked.
        if (size > 0) {
            return list!!.removeAt(size - 1)
        }
        return null
    }

    /**
     * No separate start call is made on the MediaPlayer; instead the wrapped player's rate is
     * written into the playback params.
     */
    override fun start() {
        setPlaybackRate((first as WrappedPlayer).rate)
    }

    override fun stop() {
        (second as MediaPlayer).stop()
    }

    /**
     * Tells the app's callback that the mode is destroyed, then tears down the delegate's action
     * mode UI: a pending popup show is cancelled, the action mode view fades to transparent, the
     * mode reference is cleared and insets are requested again.
     */
    fun finishActionMode(mode: CompatActionMode) {
        val adapter = first as ActionModeCallbackAdapter
        val wrappedMode = adapter.wrapperFor(mode)
        val callback = adapter.callback as ActionMode.Callback
        callback.onDestroyActionMode(wrappedMode)

        val menuHost = second as ActivityDelegate
        if (menuHost.actionModePopup != null) {
            menuHost.window.decorView.removeCallbacks(menuHost.showPopupRunnable)
        }
        if (menuHost.actionModeView != null) {
            // A running fade is cancelled first and the new fade replaces it, so only one fade
            // animation is tracked at a time.
            menuHost.fadeAnimation?.cancel()
            val fade = ViewHelper.animate(menuHost.actionModeView)
            fade.alpha(0.0f)
            menuHost.fadeAnimation = fade
            fade.setListener(FadeListener(this, 2))
        }
        menuHost.actionMode = null
        InsetsHelper.requestApplyInsets(menuHost.subDecor)
    }

    override fun toString(): String {
        // Only the grouped linked map (kind 10) has its own description
        if (kind == 10) {
            // Lists entries from the head's next entry around to the tail as {key:count}. For
            // example, A with 2 values and B with none gives "GroupedLinkedMap( {A:2}, {B:0} )",
            // while an empty map gives "GroupedLinkedMap(  )".
            val sb = StringBuilder("GroupedLinkedMap( ")
            val queue = first as LinkedEntry
            var current = queue.next
            var modified = false
            while (!(current == queue)) {
                val q2 = current
                sb.append('{')
                sb.append(q2.key)
                sb.append(':')
                val list = q2.values
                val size = list?.size ?: 0
                sb.append(size)
                sb.append("}, ")
                current = q2.next
                modified = true
            }
            // Trims the comma and space that follow the last entry.
            if (modified) {
                sb.delete(sb.length - 2, sb.length)
            }
            sb.append(" )")
            return sb.toString()
        }
        return super.toString()
    }

    /**
     * Requests insets, then hands the app's callback a menu wrapper and returns the callback's
     * result. The wrapper for a given menu builder is created once and reused on later prepares.
     */
    fun prepareActionMode(mode: CompatActionMode, menuBuilder: CompatMenu): Boolean {
        InsetsHelper.requestApplyInsets((second as ActivityDelegate).subDecor)
        val adapter = first as ActionModeCallbackAdapter
        val wrappedMode = adapter.wrapperFor(mode)
        val menus = adapter.menus as CompactMap
        var menu = menus.get(menuBuilder) as Menu?
        if (menu == null) {
            menu = MenuWrapper(adapter.context as Context, menuBuilder)
            menus.put(menuBuilder, menu)
        }
        return (adapter.callback as ActionMode.Callback).onPrepareActionMode(wrappedMode, menu)
    }

    // Appends the key's entry before the head (the tail) and adds the value to it
    fun addValue(key: PoolableKey, value: Any?) {
        val lruList = second as HashMap<Any?, Any?>
        var queue = lruList[key] as LinkedEntry?
        if (queue == null) {
            // A new key's entry is linked just before the head, at the tail, so it is the first
            // candidate for evictLeastRecent until popValue moves it.
            queue = LinkedEntry(key)
            val lruCache = first as LinkedEntry
            queue.prev = lruCache.prev
            queue.next = lruCache
            queue.prev.next = queue
            queue.next.prev = queue
            lruList[key] = queue
        } else {
            // As in popValue, an existing entry keeps its key and the passed key is recycled.
            key.recycle()
        }
        // The value list is created on the first add for the entry.
        if (queue.values == null) {
            queue.values = ArrayList<Any?>()
        }
        queue.values!!.add(value)
    }

    /**
     * Looks up without removing, unlike removeToken.
     */
    fun tokenFor(id: GenerationalWorkId): WorkToken? {
        var result: WorkToken?
        synchronized(second!!) {
            result = (first as WorkTokenStore).tokenFor(id)
        }
        return result
    }

    /**
     * Removes the tokens for the spec id through the store, under the shared monitor, and returns
     * the store's list.
     */
    fun removeTokensFor(workSpecId: String): List<Any?> {
        synchronized(second!!) {
            return (first as WorkTokenStore).removeTokensFor(workSpecId)
        }
    }

    // Takes a value from the entry nearest the tail, dropping entries that are empty
    fun evictLeastRecent(): Any? {
        val queue = first as LinkedEntry
        // Starts at the tail, the entry just before the head, and walks toward the front; reaching
        // the head sentinel returns null.
        var getItem = queue.prev
        while (true) {
            if (getItem == queue) {
                return null
            }
            val list = getItem.values
            val size = list?.size ?: 0
            var evicted: Any? = null
            if (size > 0) {
                evicted = list!!.removeAt(size - 1)
            }
            if (evicted != null) {
                return evicted
            }
            // An entry with no value left is unlinked, dropped from the map and has its key
            // recycled, and the walk continues with its previous neighbour. For example, with A
            // holding x and then an empty B at the tail, B is dropped and x is returned.
            val previous = getItem.prev
            previous.next = getItem.next
            getItem.next.prev = previous
            val map = second as HashMap<Any?, Any?>
            val key = getItem.key
            map.remove(key)
            key.recycle()
            getItem = getItem.prev
        }
    }

    /**
     * Wraps the processor from first, the token, false and the caller's int in a
     * ProcessorTokenTask, and hands it to the executor in second.
     */
    fun startWork(token: WorkToken, i: Int) {
        val task = ProcessorTokenTask(
            first as WorkProcessor,
            token,
            false,
            i
        )
        (second as BackgroundExecutor).execute(task)
    }
}
