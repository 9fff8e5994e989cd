/*
 * Tests WrappedPlayer on Robolectric's media player shadows. Emitted events are collected in
 * events, with error events reduced to their code. load sets a media info provider with duration
 * 5000, sets the source url, and idles the main looper so preparation finishes before assertions.
 * Tests then drive volume, looping, rate, focus, release mode, engine switches, audio context and
 * player callbacks, and check both the wrapper and the shadow state.
 */
package unnamed

import android.media.*
import android.os.Looper
import io.flutter.plugin.common.EventChannel
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.*

// ShadowMediaPlayer lacks playback params: a non-zero speed starts playback.
@Implements(MediaPlayer::class)
class SpeedShadowMediaPlayer : ShadowMediaPlayer() {
    var params = PlaybackParams()
    @Implementation fun getPlaybackParams() = params
    @Implementation fun setPlaybackParams(p: PlaybackParams) { params = p; if (p.speed > 0) start() }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SpeedShadowMediaPlayer::class])
class PlaybackWrappedPlayerTest {
    val events = ArrayList<Any?>()
    val p = WrappedPlayer(PluginHost(RuntimeEnvironment.getApplication()), PlayerEventEmitter(object : EventChannel.EventSink {
        override fun success(event: Any?) { events += event }
        override fun error(c: String, m: String?, d: Any?) { events += c }
        override fun endOfStream() {}
    }), AudioContextConfig(), SoundPoolRegistry())
    val url = "/a"

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * The player is expected to be a TaggedHolder whose second part is the MediaPlayer. Otherwise
     * the cast fails.
     */
    fun media() = (p.player as TaggedHolder).second as MediaPlayer
    fun mp() = shadowOf(media())
    fun load() {
        setMediaInfoProvider { MediaInfo(5000, 0) }
        p.setSourceInternal(PlaybackSource(url))
        idle()
    }

    @Test fun loadSource() {
        // Volume 0.8 with balance 0.5 is expected to give left 0.4 and right 0.8. The left channel
        // is scaled by 1 - 0.5.
        p.volume = 0.8f; p.balance = 0.5f; p.releaseMode = ReleaseBehavior.LOOP
        load()
        // Setting the same source again is still expected to emit a second prepared event.
        p.setSourceInternal(PlaybackSource(url))
        assertEquals(List(2) { mapOf("value" to true, "event" to "audio.onPrepared") }, events)
        p.player!!.setPlaybackRate(1.5f)
        val mp = mp() as SpeedShadowMediaPlayer
        assertEquals(listOf(0.4f, 0.8f, true, 1.5f), listOf(mp.leftVolume, mp.rightVolume, media().isLooping, mp.params.speed))
        // A null source is expected to leave the wrapper idle and the media player released to
        // END.
        p.setSourceInternal(null)
        assertTrue(p.idle && mp.state == State.END)
    }

    @Test fun playPauseStop() {
        load()
        p.requestAudioFocus()
        assertTrue(p.playing && mp().state == State.STARTED)
        // Losing audio focus is expected to pause both the wrapper and the media player.
        shadowOf(p.ref.audioManager()).lastAudioFocusRequest.audioFocusRequest
            .onAudioFocusChangeListener!!.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        assertEquals(false to State.PAUSED, p.playing to mp().state)
        // With STOP, resuming from 900 is expected to reset the position to 0 once the looper
        // runs.
        p.releaseMode = ReleaseBehavior.STOP
        mp().setCurrentPosition(900)
        p.resume()
        idle()
        assertEquals(0, mp().currentPositionRaw)
    }

    @Test fun switchesEngine() {
        load()
        mp().setCurrentPosition(1200)
        p.setPlayerMode(EngineKind.SOUND_POOL)
        // The media player position of 1200 is expected to carry over as pendingPosition when
        // switching to the sound pool.
        assertEquals(1200, p.pendingPosition)
        val pool = shadowOf(p.soundPoolManager.poolFor(p.audioContext))
        // The path is marked as loaded so that the later focus request can play it through the
        // pool.
        pool.notifyPathLoaded(url, true)
        p.requestAudioFocus()
        assertTrue(p.prepared && pool.wasPathPlayed(url))
        // Switching back is expected to give a media player that is STARTED after idling.
        p.setPlayerMode(EngineKind.MEDIA_PLAYER)
        idle()
        assertEquals(State.STARTED, mp().state)
    }

    @Test fun audioContext() {
        load()
        val ctx = AudioContextConfig(audioMode = 2, speakerphoneOn = true, usage = 4) // IN_CALL, ALARM
        p.setAudioContext(ctx)
        // The caller's config is changed after being applied. The assertion expects p.audioContext
        // to keep speakerphoneOn true while the audio manager keeps mode 2.
        ctx.speakerphoneOn = false
        val am = p.ref.audioManager()
        assertEquals(listOf(2, true, true, 4), listOf(am.mode, am.isSpeakerphoneOn, p.audioContext.speakerphoneOn, mp().audioAttributes.usage))
    }

    @Test fun releaseAndEvents() {
        load()
        val mp = mp()
        mp.invokeSeekCompleteListener()
        mp.invokeErrorListener(1, 2)
        mp.invokeCompletionListener()
        // drop(1) skips the prepared event from load. Map events are reduced to their "event"
        // field, and the error's bare code string is kept as it is.
        assertEquals("[audio.onSeekComplete, audio.onPrepared, AndroidAudioError, audio.onComplete]",
            events.drop(1).map { (it as? Map<*, *>)?.get("event") ?: it }.toString())
        // After completion the wrapper is expected to drop its player and the media player to
        // reach END.
        assertTrue(p.player == null && mp.state == State.END)
    }
}
