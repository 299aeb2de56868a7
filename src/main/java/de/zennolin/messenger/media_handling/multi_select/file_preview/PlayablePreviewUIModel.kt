/*
 * Drives the play button and progress indicator of a media preview from a bound player's events,
 * and forwards playback changes to a callback. bindToPlayer stores the player and attaches a
 * listener that updates the bindable drawable and visibility properties. The click listeners
 * toggle playback through the stored player and do nothing before a player is bound. Readiness is
 * reported to the callback once per binding, guarded by a flag that is reset on each bind.
 */
package de.zennolin.messenger.media_handling.multi_select.file_preview

import android.view.View
import androidx.annotation.DrawableRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.globals.delegatedBindable
import de.zennolin.thwapp.R
import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicBoolean

class PlayablePreviewUIModel(
    private val uiCallback: PlayerUICallback,
    @DrawableRes private var _playButtonDrawable: Int = playIconRes,
    private var _progressVisibility: Int = View.VISIBLE
) : BaseObservable() {

    @get:DrawableRes
    @get:Bindable
    var playButtonDrawable by delegatedBindable(::_playButtonDrawable)

    /**
     * True while the play icon is shown, that is after a pause or before playback has started.
     */
    val isShowingPlayIcon get() = playButtonDrawable == playIconRes

    @get:Bindable
    var progressVisibility by delegatedBindable(::_progressVisibility)

    // Read by the playable preview binding under these names.
    fun getPlayButtonDrawable2(): Int = playButtonDrawable

    fun getProgressVisibility2(): Int = progressVisibility

    private var player: Player? = null

    fun bindToPlayer(player: Player) {
        this.player = player

        // Cleared before the listener is attached so that a newly bound player can report
        // readiness again.
        readyNotified.set(false)
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_READY -> {
                        // Hide progressbar
                        progressVisibility = View.GONE

                        // Additionally, notify the callback about the readiness event (only once!)
                        if (!readyNotified.getAndSet(true)) {
                            uiCallback.onReady()
                        }
                    }
                    // Shows the progress bar only if buffering still lasts after 300 ms, so short
                    // stalls do not flash it; a READY in the meantime has already hidden it.
                    Player.STATE_BUFFERING -> launchUi {
                        delay(300)
                        if (player.playbackState == Player.STATE_BUFFERING) {
                            progressVisibility = View.VISIBLE
                        }
                    }
                }
            }

            // Errors hide the progress bar so it does not stay visible after a failed load.
            override fun onPlayerError(error: ExoPlaybackException) {
                progressVisibility = View.GONE
                uiCallback.onPlaybackError(error)
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // Prevent updating the UI when the player is loading
                if (player.playbackState == Player.STATE_BUFFERING) return

                if (isPlaying) showPauseButton()
                else showPlayButton()
            }
        })
    }

    private val readyNotified = AtomicBoolean(false)

    val playClickListener = View.OnClickListener {
        player?.let {
            togglePlayback(it)
        }
    }

    val toggleClickListener = View.OnClickListener {
        player?.let {
            togglePlayback(it)
        }
    }

    private fun showPlayButton() {
        playButtonDrawable = playIconRes
        uiCallback.onPaused()
    }

    private fun showPauseButton() {
        playButtonDrawable = pauseIconRes
        uiCallback.onPlaying()
    }

    private fun togglePlayback(player: Player) {
        // Pauses a playing player and otherwise requests playback.
        player.playWhenReady = !player.isPlaying
        // A finished item restarts from position 0 when play is pressed again.
        if (player.playWhenReady && player.playbackState == Player.STATE_ENDED) {
            player.seekTo(0)
        }
    }

    interface PlayerUICallback {
        /**
         * Is called when the playback is ready
         */
        fun onReady()

        fun onPlaying()

        fun onPaused()

        fun onPlaybackError(error: ExoPlaybackException)
    }

    companion object {
        @DrawableRes
        private val playIconRes = R.drawable.ic_round_play_arrow_24

        @DrawableRes
        private val pauseIconRes = R.drawable.ic_round_pause_24
    }
}
