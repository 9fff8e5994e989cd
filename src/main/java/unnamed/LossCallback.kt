package unnamed

/** The focus-loss action (kind 6): interrupts playback. */
class LossCallback(private val player: WrappedPlayer, kind: Int) : () -> Unit {
    override fun invoke() = player.interruptPlayback()
}
