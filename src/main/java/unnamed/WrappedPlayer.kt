/*
 * Holds one audio player's state and settings and drives a PlayerEngine chosen by playerMode:
 * either a MediaPlayer-backed TaggedHolder or a pooled sound player. Source changes flow through
 * setSourceInternal, which creates, resets or releases the engine and then calls applySettings to
 * push volume, looping and prepare, in that order. Changes to the prepared flag and log lines go
 * out as events through the emitter, and audio focus is handled by the controller built in init.
 */
package unnamed

import android.os.Build
import kotlin.math.min

@Suppress("BooleanLiteralArgument")
class WrappedPlayer(
    @JvmField val ref: PluginHost,
    @JvmField val eventHandler: PlayerEventEmitter,
    @JvmField var audioContext: AudioContextConfig,
    @JvmField val soundPoolManager: SoundPoolRegistry,
) {
    /**
     * setSourceInternal compares new sources against this one, so setting the same source again
     * only re-emits prepared.
     */
    @JvmField
    var source: PlaybackSource? = null
    @JvmField
    var volume = 1.0f
    @JvmField
    var balance = 0.0f
    @JvmField
    var rate = 1.0f
    @JvmField
    var prepared = false
    @JvmField
    var playing = false
    /**
     * True while no engine holds a source; setSourceInternal creates a new engine when this is set
     * or when no engine exists.
     */
    @JvmField
    var idle = true
    /**
     * -1 means no pending seek; setPlayerMode stores the old engine's position here.
     */
    @JvmField
    var pendingPosition = -1
    @JvmField
    var releaseMode = ReleaseBehavior.RELEASE
    @JvmField
    var playerMode = EngineKind.MEDIA_PLAYER
    @JvmField
    var player: PlayerEngine? = null

    @JvmField
    val audioFocusController: FocusManagerBase

    /**
     * The focus manager is given callbacks for focus granted and focus lost; its last argument is
     * 1 from Android O on and 0 before.
     */
    init {
        val onGranted = GrantedCallback(this, 10)
        val onLoss = LossCallback(this, 6)
        audioFocusController = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PlatformFocusManager(this, onGranted, onLoss, 1)
        } else {
            PlatformFocusManager(this, onGranted, onLoss, 0)
        }
    }

    fun logMessage(message: String) {
        eventHandler.emit(
            "audio.onLog",
            hashMapOf("value" to message),
        )
    }

    /**
     * Each call builds a new engine: a TaggedHolder of kind 11 wrapping a MediaPlayer, or a pooled
     * sound player sharing the registry.
     */
    fun createPlayer(): PlayerEngine = when (playerMode) {
        EngineKind.MEDIA_PLAYER -> TaggedHolder(this)
        EngineKind.SOUND_POOL -> PooledSoundPlayer(this, soundPoolManager)
    }

    /**
     * Nothing happens when not playing; otherwise the flag is cleared, and the engine is paused
     * only if it is prepared.
     */
    fun interruptPlayback() {
        if (playing) {
            playing = false
            if (prepared) {
                player?.pause()
            }
        }
    }

    /**
     * audio.onPrepared is emitted only when the flag actually changes.
     */
    fun setPrepared(prepared: Boolean) {
        if (this.prepared != prepared) {
            this.prepared = prepared
            eventHandler.emit("audio.onPrepared", hashMapOf("value" to prepared))
        }
    }

    /**
     * Focus is abandoned even when idle. Otherwise playback is stopped, the source is cleared,
     * which releases the engine, and the engine reference is dropped.
     */
    fun releaseCurrent() {
        audioFocusController.abandonFocus()
        if (idle) return
        if (playing) player?.stop()
        setSourceInternal(null)
        player = null
    }

    fun setSourceInternal(newSource: PlaybackSource?) {
        if (source != newSource) {
            if (newSource != null) {
                var oldPlayer = this.player

                // A live engine is reused and reset first only if prepared; when idle or without
                // an engine, a new one is created and idle is cleared.
                if (!idle && oldPlayer != null) {
                    if (prepared) {
                        oldPlayer.reset()
                        setPrepared(false)
                    }
                } else {
                    oldPlayer = createPlayer().also {
                        player = it
                    }
                    idle = false
                }
                oldPlayer.setSource(newSource)
                applySettings(oldPlayer)
            } else {
                // A null source releases the engine but keeps the reference; releaseCurrent is
                // what clears it.
                idle = true
                setPrepared(false)
                playing = false
                player?.release()
            }
            source = newSource
        } else {
            eventHandler.emit("audio.onPrepared", hashMapOf("value" to true))
        }
    }

    /**
     * Looping is on only in LOOP release mode, and prepare comes last, after volume and looping
     * are set.
     */
    fun applySettings(player: PlayerEngine) {
        applyVolume(player, volume, balance)
        player.setLooping(releaseMode == ReleaseBehavior.LOOP)
        player.prepare()
    }

    /**
     * The focus request is rebuilt only when the audio context differs from the one it holds;
     * without a request, the granted action runs at once.
     */
    fun requestAudioFocus() {
        audioFocusController.apply {
            if (currentContext() != owner().audioContext) {
                setCurrentContext(owner().audioContext)
                rebuildRequest()
            }

            if (hasFocusRequest()) {
                requestFocus()
            } else {
                grantedAction().invoke()
            }
        }
    }

    /**
     * Abandons focus, then in RELEASE mode releases everything. In other modes it stops playback
     * and rewinds: an engine with zero or unknown duration is stopped and prepared again, while
     * others seek to 0 and clear the pending position.
     */
    fun resume() {
        audioFocusController.abandonFocus()
        if (idle) return
        if (releaseMode != ReleaseBehavior.RELEASE) {
            interruptPlayback()
            if (prepared) {
                if (player?.isDurationZero() == true) {
                    player?.stop()
                    setPrepared(false)
                    player?.prepare()
                } else if (!prepared || player?.isDurationZero() == true) {
                    pendingPosition = 0
                } else {
                    player?.seekTo(0)
                    pendingPosition = -1
                }
            }
        } else {
            releaseCurrent()
        }
    }

    fun setPlayerMode(mode: EngineKind) {
        if (playerMode != mode) {
            playerMode = mode
            player?.let { oldPlayer ->
                pendingPosition = runCatching {
                    oldPlayer.getCurrentPosition()?.takeUnless { it == 0 }
                }.getOrNull() ?: -1
                setPrepared(false)
                oldPlayer.release()
            }
            // The new engine loads the current source, if there is one, with the stored settings.
            val newPlayer = createPlayer()
            player = newPlayer
            source?.let { source ->
                newPlayer.setSource(source)
                applySettings(newPlayer)
            }
        }
    }

    fun setAudioContext(ctx: AudioContextConfig) {
        if (audioContext == ctx) return
        // Focus is abandoned only when the new context turns audio focus off.
        if (audioContext.audioFocus != 0 && ctx.audioFocus == 0) {
            audioFocusController.abandonFocus()
        }
        audioContext = AudioContextConfig.copyOf(ctx)

        // Mode and speakerphone are applied to the system audio manager right away.
        ref.audioManager().mode = audioContext.audioMode
        ref.audioManager().isSpeakerphoneOn = audioContext.speakerphoneOn

        // The engine is stopped, reconfigured and reloaded with the current source so the new
        // settings take effect.
        player?.let { lePlayer ->
            lePlayer.stop()
            setPrepared(false)
            lePlayer.configure(audioContext)
            source?.let {
                lePlayer.setSource(it)
                applySettings(lePlayer)
            }
        }
    }

    companion object {
        @JvmStatic
        fun applyVolume(player: PlayerEngine, volume: Float, balance: Float) {
            val left = min(1f, 1f - balance) * volume
            val right = min(1f, 1f + balance) * volume
            player.setVolume(left, right)
        }
    }
}
