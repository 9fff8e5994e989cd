package unnamed

/** The focus-granted action (kind 10): starts a prepared engine and marks the player playing. */
class GrantedCallback(private val player: WrappedPlayer, kind: Int) : () -> Unit {
    override fun invoke() {
        player.playing = true
        if (player.prepared) player.player?.start()
    }
}
