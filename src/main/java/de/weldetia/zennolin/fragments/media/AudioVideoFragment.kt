/*
 * Plays a local audio or video file with ExoPlayer in a fragment whose title is the source's file
 * name and whose action bar and status bar are black. readArguments fills file and fileSource, and
 * setupViews then builds the player through initPlayer. initPlayer prepares a paused progressive
 * source and adds a listener that, on READY, restores a saved position and may start playback.
 * onPause saves the position and play state and releases the player; onResume rebuilds it when the
 * file exists, or starts decryption when the file is missing and encrypted, and the decryption
 * callback rebuilds the player on the UI thread.
 */
package de.weldetia.zennolin.fragments.media

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentMediaPlayerBinding
import de.weldetia.zennolin.extensions.inflateBinding
import de.weldetia.zennolin.extensions.showShortToast
import de.weldetia.zennolin.file_management.FileCryptoUtils
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler
import de.weldetia.zennolin.interfaces.fragment.StringActionBarInterface
import de.weldetia.zennolin.media.MediaMetadata.CloseableMediaMetadataRetriever
import de.weldetia.zennolin.media.util.SupportedMediaFormats
import de.weldetia.zennolin.other.GlideApp
import de.weldetia.zennolin.other.extensions.getUnsetLong
import de.weldetia.zennolin.other.extensions.isUnset
import de.weldetia.zennolin.other.extensions.logDebug
import de.weldetia.zennolin.other.extensions.logError
import de.weldetia.zennolin.other.extensions.logErrorWithCause
import de.weldetia.zennolin.utils.FileTypeUtils
import de.weldetia.zennolin.utils.FileTypeUtils.FileTypes
import de.weldetia.zennolin.utils.GUIUtils

import java.io.File
import java.io.FileInputStream

class AudioVideoFragment : TopBarBaseFragment(), StringActionBarInterface {
    private var actionBar: ActionBar? = null
    private lateinit var binding: FragmentMediaPlayerBinding
    private lateinit var file: File
    private lateinit var fileSource: FileSource
    private var player: SimpleExoPlayer? = null
    private var fileType: FileTypes = FileTypes.NONE

    /**
     * True at first, so the first READY event starts playback. onPause overwrites it with the
     * player's playWhenReady, so a paused video stays paused after resuming.
     */
    private var autoPlay = true
    /**
     * Holds the unset sentinel except between onPause and the next READY event, which seeks to the
     * saved value and then clears it.
     */
    private var playbackPosition: Long = getUnsetLong()

    /**
     * Does nothing when the local file already exists. Decryption is requested only when the file
     * is missing and FileCryptoUtils reports it as encrypted, with onDecrypted as the completion
     * callback.
     */
    private fun decryptFileIfNeeded() {
        if (file.exists()) return

        if (FileCryptoUtils.isEncrypted(file)) {
            App.getDecryptionManager().decrypt(context, file, fileSource, true, false, this::onDecrypted, null)
        }
    }

    /**
     * The success flag is not read. Work is handed to the UI thread through GUIUtils before the
     * player and views are touched.
     */
    private fun onDecrypted(success: Boolean) {
        GUIUtils.runOnUiThread(getHostActivity()) { onDecryptedOnUi() }
    }

    /**
     * Releases any current player before building a new one, so mainVideo is never left holding a
     * second, unreleased instance.
     */
    private fun onDecryptedOnUi() {
        player?.release()
        player = null
        initPlayer()
    }

    private fun showNotPlayableError() {
        showShortToast(R.string.error_file_not_playable)
    }

    /**
     * Starts playback through the player attached to the view and reports the start to
     * ActivityLifecycleHandler; stopPlayback is the matching stop report.
     */
    private fun play() {
        if (!file.exists()) return

        binding.mainVideo.player?.setPlayWhenReady(true)
        ActivityLifecycleHandler.onPlaybackStarted()
    }

    /**
     * Both the retriever and the stream are closed by use. Any failure, such as an unreadable
     * file, is logged and leaves the view's artwork unchanged.
     */
    private fun loadArtwork() {
        try {
            CloseableMediaMetadataRetriever().use { retriever ->
                FileInputStream(file.absolutePath).use { stream ->
                    retriever.setDataSource(stream.fd)
                    val embeddedArtwork = retriever.embeddedPicture
                    val bitmapDrawable =
                        if (embeddedArtwork != null) {
                            val bitmap = BitmapFactory.decodeByteArray(embeddedArtwork, 0, embeddedArtwork.size)
                            BitmapDrawable(resources, bitmap)
                        } else {
                            // With no embedded picture, the icon for fileType is used, which is
                            // NONE unless isSupportedFile has run.
                            val context = binding.mainVideo.context
                            ContextCompat.getDrawable(context, FileTypeUtils.getFileTypeIcon(fileType))
                        }

                    // Applied only when a drawable was actually produced; getDrawable can return
                    // null.
                    bitmapDrawable?.let { binding.mainVideo.setDefaultArtwork(it) }
                }
            }
        } catch (e: Exception) {
            logErrorWithCause("Exception occurred", e)
        }
    }

    /**
     * If the file source is missing, this returns before reading the file, so both fields stay
     * uninitialized. A key_file value that is not a File is ignored in the same way.
     */
    override fun readArguments(arguments: Bundle) {
        fileSource = arguments.getParcelable<FileSource>("key_file_source") ?: return
        val fileVal = arguments.getSerializable("key_file")

        if (fileVal is File) {
            file = fileVal
        }
    }

    /**
     * Reports false, with a toast, when arguments were incomplete or the extension is not a media
     * format. As a side effect it sets fileType, which loadArtwork uses for its fallback icon.
     */
    fun isSupportedFile(): Boolean {
        if (!(::file.isInitialized && ::fileSource.isInitialized)) {
            showNotPlayableError()
            return false
        }
        // The extension comes from the source's display name, not the local file's name.
        val extension = FileTypeUtils.getFileExtension(fileSource.properties.name)
        fileType = FileTypeUtils.getFileTypeFromExtension(extension)
        val isMediaFormat = SupportedMediaFormats.isMediaFormat(extension)
        if (!isMediaFormat) showNotPlayableError()
        return isMediaFormat
    }

    override fun setupViews(view: View, context: Context) {
        setHasOptionsMenu(true)
        // The placeholder is always the video icon, whatever the actual file type.
        val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(AppCompatResources.getDrawable(context, FileTypeUtils.getFileTypeIcon(FileTypes.VIDEO)))

        // Glide shows a thumbnail at half the target size first and cross-fades to the full image.
        GlideApp.with(binding.mainVideo.context)
            .load(file)
            .thumbnail(0.5f)
            .transition(DrawableTransitionOptions.withCrossFade())
            .apply(requestOptions)
            .into(binding.mainImage)

        // The image view is hidden straight away, so only the player view is visible.
        binding.mainImage.visibility = View.GONE
        initPlayer()
    }

    override fun registerActionBar(activity: AppCompatActivity) {
        super.registerActionBar(activity)
        // Without a support action bar, actionBar stays null and controller visibility changes
        // have no effect on it.
        actionBar = activity.supportActionBar ?: return
        actionBar?.setBackgroundDrawable(ColorDrawable(Color.BLACK))

        activity.window?.also {
            // Clearing translucent status and drawing system bar backgrounds is what makes the
            // black statusBarColor take effect.
            it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            it.statusBarColor = Color.BLACK
        }
    }

    override fun getTitle(): String = fileSource.properties.name

    private fun initPlayer() {
        // Without an attached context no player is built and the player field keeps its previous
        // value.
        val context = context ?: return

        val trackSelectionFactory = AdaptiveTrackSelection.Factory()
        val trackSelector = DefaultTrackSelector(context, trackSelectionFactory)
        val exoPlayer = SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build()
        player = exoPlayer

        binding.mainVideo.player = exoPlayer
        binding.mainVideo.visibility = View.VISIBLE
        val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, "zennolin"), null)

        val factory = ProgressiveMediaSource.Factory(dataSourceFactory)
        val videoSource = factory.createMediaSource(MediaItem.fromUri(Uri.fromFile(file)))
        // Prepared paused; whether to start is decided by the READY handler using autoPlay.
        exoPlayer.setPlayWhenReady(false)
        exoPlayer.setMediaSource(videoSource)
        exoPlayer.prepare()

        binding.mainVideo.setControllerVisibilityListener { onControllerVisibilityChanged(it) }

        exoPlayer.addListener(object : Player.EventListener {
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                // The screen stays on only while playback is requested.
                binding.mainVideo.keepScreenOn = playWhenReady
            }

            override fun onPlayerError(error: ExoPlaybackException) = logError("onPlayerError", error)
            override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
                logDebug("onTracksChanged")
            }

            override fun onLoadingChanged(isLoading: Boolean) = logDebug("onLoadingChanged")
            override fun onPlaybackStateChanged(state: Int) {
                // At the end of the media the player is paused and rewound to zero, so the next
                // play starts from the beginning.
                if (state == Player.STATE_ENDED) stopPlayback()

                // READY can fire again after seeks or buffering, which is why both the saved
                // position and autoPlay are reset after first use. For example, pausing at 42000
                // ms saves 42000 and autoPlay false; after resume, the first READY seeks to 42000,
                // clears the position and does not play.
                if (state == Player.STATE_READY) {
                    // restore the position saved in onPause
                    if (!playbackPosition.isUnset()) {
                        exoPlayer.seekTo(playbackPosition)
                        playbackPosition = getUnsetLong()
                    }
                    if (autoPlay) {
                        play()
                        autoPlay = false
                    }
                }
            }

            override fun onPositionDiscontinuity(reason: Int) = logDebug("onPositionDiscontinuity")
            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
                logDebug("onPlaybackParametersChanged")
            }
        })

        // Posted to the view's queue, so artwork loading runs after the current UI work.
        binding.mainVideo.post { onPlayerPosted() }
    }

    /**
     * The action bar is shown and hidden together with the player controls.
     */
    private fun onControllerVisibilityChanged(visibility: Int) {
        if (visibility != View.VISIBLE) {
            actionBar?.hide()
        } else {
            actionBar?.show()
        }
    }

    private fun onPlayerPosted() = loadArtwork()
    private fun stopPlayback() {
        player?.setPlayWhenReady(false)
        player?.seekTo(0L)
        ActivityLifecycleHandler.onPlaybackStopped()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflater.inflateBinding(R.layout.fragment_media_player, container, false)
        return binding.root
    }

    /**
     * Position and play state are read before release, because the player is dropped and rebuilt
     * in onResume.
     */
    override fun onPause() {
        super.onPause()
        player?.also {
            playbackPosition = it.currentPosition
            autoPlay = it.playWhenReady
            it.release()
            player = null
        }
    }

    override fun onResume() {
        super.onResume()
        // An existing file is played directly. Otherwise, decryptFileIfNeeded may create it, and
        // its callback then builds the player.
        if (player == null && file.exists()) initPlayer()
        decryptFileIfNeeded()
    }

    companion object {
        @JvmStatic
        fun newInstance(localFile: File, fileSource: FileSource): Bundle {
            val arguments = Bundle()
            arguments.putSerializable("key_file", localFile)
            fileSource.previewString = null
            arguments.putParcelable("key_file_source", fileSource)

            val out = Bundle()
            out.putSerializable("targetFragment", AudioVideoFragment::class.java)
            out.putBundle("params", arguments)
            return out
        }
    }
}
