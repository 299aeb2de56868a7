/*
 * Shows an audio or video item in a player, falling back to a static icon if playback fails. Each
 * bind resets the views to the playable layout and builds a new player whose track selector caps
 * video size at the holder's current size. It then wires a PlayablePreviewUIModel callback that
 * drives the play button, audio artwork and error layout, and prepares a progressive source
 * without starting playback. The player created in bind is released by unbind or by a playback
 * error.
 */
package de.zennolin.messenger.media_handling.multi_select.file_preview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.databinding.MultiSelectPlayablePreviewBinding
import de.weldetia.zennolin.utils.FileTypeUtils
import de.zennolin.messenger.media_handling.exoplayer.FileProviderDataSourceFactory
import de.zennolin.messenger.media_handling.exoplayer.FileProviderMediaItemBuilder
import de.zennolin.messenger.media_handling.multi_select.model.MultiSelectFile
import de.zennolin.thwapp.R

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.delay

/**
 * A [FilePreviewViewHolder] for audio & video files that are playable.
 */
class PlayablePreviewViewHolder(private val binding: MultiSelectPlayablePreviewBinding) : FilePreviewViewHolder(binding.root) {

    /**
     * The gradient constraints are read once from the inflated layout so that bind can restore
     * them after onPlaybackError has changed them on a reused holder.
     */
    private val gradientParams = binding.bottomGradient.layoutParams as ConstraintLayout.LayoutParams
    private val gradientTopToBottom = gradientParams.topToBottom
    private val gradientBottomToBottom = gradientParams.bottomToBottom
    private val gradientHeight = gradientParams.height

    /**
     * Every view is reset first, because a reused holder may still show the error layout of an
     * earlier item.
     */
    override fun bind(item: MultiSelectFile): Unit = with(binding) {
        playerView.setShutterBackgroundColor(ContextCompat.getColor(root.context, R.color.neutral_400))
        placeholder.isGone = true
        playPauseButton.isVisible = true
        playerControls.isGone = false
        playerView.isVisible = true
        bottomGradient.updateLayoutParams<ConstraintLayout.LayoutParams> {
            topToBottom = gradientTopToBottom
            bottomToBottom = gradientBottomToBottom
            height = gradientHeight
        }

        // The video size cap uses the root's width and height at bind time, which are 0 before the
        // view's first layout pass.
        val playerTrackSelector = DefaultTrackSelector(root.context, AdaptiveTrackSelection.Factory())
        playerTrackSelector.setParameters(
            playerTrackSelector.buildUponParameters()
                .setMaxVideoSize(root.width, root.height)
                .build()
        )
        val player = SimpleExoPlayer.Builder(root.context)
            .setTrackSelector(playerTrackSelector)
            .build()

        val uiModel = PlayablePreviewUIModel(object : PlayablePreviewUIModel.PlayerUICallback {
            override fun onReady() {
                // Calling onPaused first shows the play button fully and cancels any fade left
                // over; items that are not audio stop here.
                onPaused()
                if (item.getFileType(root.context) != FileTypeUtils.FileTypes.AUDIO) return

                val mediaMetadata = player.mediaMetadata
                // Only show the audio icon if there is no valid cover image for audio files.
                if (mediaMetadata.artworkData == null && mediaMetadata.artworkUri == null) {
                    // If the icon cannot be loaded, the audio item keeps the darker shutter and no
                    // default artwork.
                    val defaultArtwork = ContextCompat.getDrawable(binding.root.context, R.drawable.ic_volume_up_24px)
                        ?: return
                    DrawableCompat.setTint(defaultArtwork, ContextCompat.getColor(binding.root.context, R.color.neutral_400))
                    playerView.setDefaultArtwork(defaultArtwork)
                    playerView.setShutterBackgroundColor(ContextCompat.getColor(root.context, R.color.neutral_300))
                }
            }

            override fun onPlaying() {
                fadePlayButton()
            }

            override fun onPaused() {
                playPauseButton.apply {
                    // Cancel the current animation in any case.
                    clearAnimation()
                    // Clearing and cancelling first stops a fade in progress before visibility and
                    // alpha are set back to fully shown.
                    animate().cancel()
                    isVisible = true
                    alpha = 1f
                }
            }

            override fun onPlaybackError(error: ExoPlaybackException) {
                playPauseButton.isGone = true
                playerControls.isGone = true
                playerView.isGone = true
                // In the error layout the gradient is pinned to the parent's bottom with a fixed
                // height, instead of being tied below another view.
                bottomGradient.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    topToBottom = ConstraintLayout.LayoutParams.UNSET
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    height = itemView.context.resources.getDimension(R.dimen.file_preview_gradient_bottom)
                        .toInt()
                }
                // The player is released before the placeholder takes the item's icon resource.
                player.release()
                placeholder.apply {
                    isVisible = true
                    setImageResource(item.getIconResource())
                }
            }
        })
        // The model is attached before prepare is called at the end of bind, so it is in place for
        // the state changes that preparing causes.
        uiModel.bindToPlayer(player)
        binding.model = uiModel

        playerView.player = player
        playerControls.player = player

        // An edited version, when present, is previewed instead of the original, and the same
        // provider feeds both the data source and the media item.
        val fileProvider = item.editProvider ?: item.fileProvider
        val ds = FileProviderDataSourceFactory(fileProvider)
        val mediaItem = FileProviderMediaItemBuilder.buildMediaItem(fileProvider, root.context)
        val videoSource = ProgressiveMediaSource.Factory(ds)
            .createMediaSource(mediaItem)

        player.apply {
            // With playWhenReady false, prepare loads the media but does not start playback.
            playWhenReady = false
            setMediaSource(videoSource)
            prepare()
        }
    }

    /**
     * After 1 second of playing, slowly fade out the play button to
     * provide a better view of the media.
     */
    private fun fadePlayButton() {
        launchUi {
            // The fade runs only if, one second later, the model reports that the play icon is not
            // showing; a null model or a pause within that second leaves the button visible.
            delay(1.seconds.inWholeMilliseconds)
            if (binding.model?.isShowingPlayIcon == false) {
                binding.playPauseButton.animate()
                    .alpha(0f)
                    .setDuration(0.25.seconds.inWholeMilliseconds)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // The button is hidden only after the 250 ms fade to zero alpha ends.
                            binding.playPauseButton.isGone = true
                        }
                    })
            }
        }
    }


    override fun unbind() {
        // The player is read back from playerView, which is the instance bind assigned; it is null
        // if bind never set one.
        val player = binding.playerView.player
        player?.apply {
            stop()
            release()
        }
    }

    /**
     * Tries to pause the current playback.
     */
    fun pausePlayback() {
        val player = binding.playerView.player
        // Only playWhenReady is cleared, so the player stays prepared and keeps its position.
        player?.playWhenReady = false
    }
}
