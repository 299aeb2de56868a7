/*
 * Plays an audio or video file through ExoPlayer inside a viewer fragment, reading the bytes
 * through a data source built on the fragment's fileProvider. A new player is built in onResume by
 * showMediaPlayer and released in onPause. The playback position and play-when-ready state are
 * kept in fields in between, so the next player seeks back and resumes once it reports
 * STATE_READY. Artwork is read on a background executor after the view has posted, then set on the
 * UI thread as the PlayerView's default artwork. The controller's visibility shows or hides the
 * action bar that setupActionBar stored and painted black.
 */
package de.zennolin.messenger.media_handling.viewers

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
import android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.material.progressindicator.BaseProgressIndicator
import de.weldetia.zennolin.databinding.FragmentMediaPlayerBinding
import de.weldetia.zennolin.extensions.inflateBinding
import de.weldetia.zennolin.globals.ThreadPoolManager
import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler
import de.weldetia.zennolin.media.util.SupportedMediaFormats
import de.weldetia.zennolin.other.extensions.isUnset
import de.weldetia.zennolin.other.extensions.unsetTime
import de.weldetia.zennolin.utils.FileTypeUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logException
import de.zennolin.messenger.file_handling.file_provider.FileProvider
import de.zennolin.messenger.media_handling.exoplayer.FileProviderDataSourceFactory
import de.zennolin.messenger.media_handling.exoplayer.FileProviderMediaItemBuilder
import de.zennolin.messenger.media_handling.images.GlideApp
import de.zennolin.messenger.media_handling.metadata.CloseableMediaMetadataRetriever
import java.io.IOException

/**
 * This fragment displays an audio- or video-file and uses ExoPlayer
 * to play the actual file.
 */
class AudioVideoFragment : BaseViewerFragment<FragmentMediaPlayerBinding>() {

    /** Used to temporarily hide the actionbar when the player controller is hidden */
    private var actionBar: ActionBar? = null

    /** The player */
    private var player: SimpleExoPlayer? = null

    /** Type of the file (used to choose a default image) */
    private var fileType: FileTypeUtils.FileTypes = FileTypeUtils.FileTypes.NONE

    /** Whether the player should play automatically when reaching [Player.STATE_READY] */
    private var autoPlay = true

    /** The currently used position in the file (used to resume playing on pause/resume) */
    private var position = unsetTime()

    /**
     * Goes through the player attached to the PlayerView rather than the field, then tells
     * ActivityLifecycleHandler that playback is running.
     */
    private fun play() {
        binding.mainVideo.player?.playWhenReady = true
        ActivityLifecycleHandler.notifyPlaying()
    }

    /**
     * Leaves the player paused at the start instead of idle, so the user can replay finished
     * media. It is called from the STATE_ENDED branch of the player listener.
     */
    private fun stop() {
        player?.playWhenReady = false
        player?.seekTo(0)
        ActivityLifecycleHandler.notifyStopped()
    }

    /** Starts the [Thread] in which the artwork loading happens */
    private fun loadArtwork() {
        // retrieveArtwork runs on the default pool thread and reads the fragment's binding,
        // fileProvider and fileType from there.
        ThreadPoolManager.getDefaultExecutor().submit { retrieveArtwork(this) }
    }

    /** Sets up the [SimpleExoPlayer] and binds it to the PlayerView. */
    private fun showMediaPlayer() {
        // A detached fragment returns here with no player built and no artwork load scheduled, so
        // the player field keeps its previous value.
        val context = context ?: return

        val trackSelectionFactory: ExoTrackSelection.Factory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(context, trackSelectionFactory)
        @Suppress("Deprecation")
        val player = SimpleExoPlayer.Builder(context)
            .setTrackSelector(trackSelector)
            .build()
        // Kept in the field so that onPause can save the position and play state and release this
        // instance.
        this.player = player

        binding.mainVideo.player = player
        binding.mainVideo.visibility = View.VISIBLE
        val dataSourceFactory: DataSource.Factory = FileProviderDataSourceFactory(fileProvider)

        val videoSource: MediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(FileProviderMediaItemBuilder.buildMediaItem(fileProvider, requireContext()))
        // The listener is called on the main looper, and any load error from the progressive
        // source releases the player.
        videoSource.addEventListener(
            Handler(Looper.getMainLooper()),
            object : MediaSourceEventListener {
                override fun onLoadError(
                    windowIndex: Int,
                    mediaPeriodId: MediaSource.MediaPeriodId?,
                    loadEventInfo: LoadEventInfo,
                    mediaLoadData: MediaLoadData,
                    error: IOException,
                    wasCanceled: Boolean
                ) {
                    super.onLoadError(
                        windowIndex,
                        mediaPeriodId,
                        loadEventInfo,
                        mediaLoadData,
                        error,
                        wasCanceled
                    )
                    player.release()
                }
            })

        // Playback is held back so it can only start from the STATE_READY handler below, after any
        // saved position has been applied.
        player.playWhenReady = false
        player.setMediaSource(videoSource)
        player.prepare()
        // Every controller show or hide is passed to onControllerVisibilityChanged, which toggles
        // the action bar.
        binding.mainVideo.setControllerVisibilityListener(
            PlayerControlView.VisibilityListener { onControllerVisibilityChanged(this, it) })

        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    stop()
                }
                // The saved position is applied only once and then reset to unset, so later READY
                // events, such as those after a user seek, do not jump back. autoPlay is consumed
                // the same way. Example: if the app is paused at 12000 ms while playing, onPause
                // stores 12000 and true, and on resume the first READY seeks to 12000 and plays.
                if (playbackState == Player.STATE_READY) {
                    hideProgress()
                    if (!position.isUnset()) {
                        player.seekTo(position)
                        position = unsetTime()
                    }
                    if (autoPlay) {
                        play()
                        autoPlay = false
                    }
                }
            }

            /** Critical errors */
            override fun onPlayerError(error: ExoPlaybackException) = logError("onPlayerError", error)

            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                // The screen stays awake only while the player intends to play, whether playback
                // was started by play(), the controls or a pause.
                binding.mainVideo.keepScreenOn = playWhenReady
            }
        })
        // Posting defers artwork loading until the view's queued messages have run, after the
        // player is bound.
        binding.mainVideo.post { loadArtworkLater(this) }
    }

    /**
     * Without a support action bar the field stays null, and controller visibility changes then
     * have no effect.
     */
    override fun setupActionBar(activity: AppCompatActivity) {
        // The actionBar may be null
        val actionBar = (activity.supportActionBar ?: return).also {
            this.actionBar = it
        }
        actionBar.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        activity.window?.let { window ->
            // Black statusbar, like the actionbar
            window.clearFlags(FLAG_TRANSLUCENT_STATUS)
            window.addFlags(FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.BLACK
        }
    }

    /** @see BaseViewerFragment.progressIndicator */
    override val progressIndicator: BaseProgressIndicator<*>
        get() = binding.progressBar

    override fun isPlayable(): Boolean {
        // The file extension is used, or an empty string when there is none, and it is uppercased
        // only for the format check.
        val mimeType: String = fileProvider.getFileExtension(binding.mainVideo.context) ?: ""
        // Side effect: fileType is set here, and retrieveArtwork later uses it to pick the
        // fallback icon.
        fileType = FileTypeUtils.getFileTypeFromExtension(mimeType)
        return SupportedMediaFormats.isMediaFormat(mimeType.uppercase())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        binding = inflater.inflateBinding(de.zennolin.thwapp.R.layout.fragment_media_player, container)
        return binding.root
    }

    override fun onPause() {
        //save video position and release the player
        super.onPause()

        // The position and playWhenReady of the outgoing player are stored, so the player built in
        // onResume restores both once it is ready.
        player?.let { player ->
            position = player.currentPosition
            /* Save playing-state so that the player continues on pause/resume */
            autoPlay = player.playWhenReady
            player.release()
        }
    }

    override fun onResume() {
        super.onResume()

        // A fresh player is built on every resume, which pairs with the release in onPause.
        showMediaPlayer()
    }

    override fun onViewCreated(view: View, context: Context) {
        super.onViewCreated(view, context)

        // Load a thumbnail of the file into the thumbnail view
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .error(AppCompatResources.getDrawable(context, FileTypeUtils.getFileTypeIcon(FileTypeUtils.FileTypes.VIDEO)))

        // Glide shows a half-resolution thumbnail first and cross-fades to the full image. On
        // failure it shows the video type icon, and the DATA strategy caches the source data on
        // disk.
        GlideApp
            .with(binding.mainVideo.context)
            .load(fileProvider)
            .thumbnail(0.5f)
            .transition(DrawableTransitionOptions.withCrossFade())
            .apply(options)
            .into(binding.mainImage)
        // mainImage is hidden right after the request is started.
        binding.mainImage.visibility = View.GONE
    }

    companion object {

        /**
         * Creates the arguments for an [AudioVideoFragment]
         *
         * @param fileProvider the [FileProvider] of the file to play in this fragment
         *
         * @return The fragment's arguments
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(fileProvider: FileProvider<*>): Bundle = newInstanceWithTitle(fileProvider, "")

        /**
         * Both factories go through BaseViewerFragment.createArguments with this class.
         * newInstance passes an empty title.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstanceWithTitle(fileProvider: FileProvider<*>, title: String): Bundle =
            BaseViewerFragment.createArguments(fileProvider, AudioVideoFragment::class.java, title)

        /** Retrieves the artwork from the current media-file */
        private fun retrieveArtwork(fragment: AudioVideoFragment) {
            try {
                // use closes the retriever even when setDataSource or reading the picture throws.
                CloseableMediaMetadataRetriever().use { retriever ->
                    retriever.setDataSource(
                        fragment.fileProvider,
                        fragment.binding.mainVideo.context,
                        1
                    )
                    // The embedded picture is preferred. Without one, the icon for the fileType
                    // set by isPlayable is used.
                    val artwork = retriever.embeddedPicture?.let {
                        BitmapDrawable(
                            fragment.resources,
                            BitmapFactory.decodeByteArray(it, 0, it.size)
                        )
                    } ?: ContextCompat.getDrawable(
                        fragment.binding.mainVideo.context,
                        FileTypeUtils.getFileTypeIcon(fragment.fileType)
                    )
                    // Artwork is only applied when a drawable was obtained, and it is always set
                    // on the UI thread.
                    artwork?.let { GUIUtils.runOnUiThreadOrMain { applyArtwork(fragment, it) } }
                }
            } catch (e: Exception) {
                // Any failure, such as an unreadable file, is logged, and the PlayerView keeps its
                // current artwork.
                fragment.logException("Exception occurred", e)
            }
        }

        /** Applies the given [Drawable] to the player's artwork */
        private fun applyArtwork(fragment: AudioVideoFragment, artwork: Drawable) {
            fragment.binding.mainVideo.defaultArtwork = artwork
        }

        /** Called when the visibility of the [com.google.android.exoplayer2.ui.PlayerControlView] of the [PlayerView] changes */
        private fun onControllerVisibilityChanged(fragment: AudioVideoFragment, visibility: Int) {
            val actionBar = fragment.actionBar
            // Every visibility value other than VISIBLE, including INVISIBLE and GONE, hides the
            // action bar.
            when (visibility) {
                //show toolbar again
                View.VISIBLE -> actionBar?.show()
                //hide toolbar temporarily
                else -> actionBar?.hide()
            }
        }

        /**
         * This is the target of the post in showMediaPlayer and hands off to the instance method
         * that submits the background load.
         */
        private fun loadArtworkLater(fragment: AudioVideoFragment) = fragment.loadArtwork()
    }

}
