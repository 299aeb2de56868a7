/*
 * Shows a video file full screen with ExoPlayer, next to a data-bound preview model whose edit
 * mode the action handler switches between message and filename editing. initContent builds the
 * layout and the model. Each onResume calls initPlayer, which builds a new player, attaches it to
 * both the player view and a separate control view, and loads the video. The video comes straight
 * from a URI, or for other providers from a file delivered asynchronously to loadFileSource. The
 * player field is shared state: onPause and onStop release it, onStop also clears it, and
 * loadFileSource skips work when it is null.
 */
package de.weldetia.zennolin.dialogs.file_preview.ui;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.databinding.FilePreviewVideoBinding;
import de.weldetia.zennolin.dialogs.file_preview.actions.VideoFilePreviewActions;
import de.weldetia.zennolin.dialogs.file_preview.handler.VideoFileActionHandler;
import de.weldetia.zennolin.dialogs.file_preview.model.BaseFilePreviewUIModel;
import de.weldetia.zennolin.dialogs.file_preview.model.EditMode;
import de.weldetia.zennolin.dialogs.file_preview.model.VideoPreviewModel;
import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler;
import de.weldetia.zennolin.interfaces.FileProvider;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.model.file_provider.UriFileProvider;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class VideoPreviewDialog extends BaseFilePreviewDialog<VideoPreviewDialog> implements FullScreenDialogInterface<VideoPreviewDialog> {
    /**
     * Tag passed to every LogUtils call in this dialog.
     */
    static final String TAG = VideoPreviewDialog.class.getSimpleName();

    private FilePreviewVideoBinding binding;
    private VideoPreviewModel previewModel;
    /**
     * Rebuilt by initPlayer on every resume; null before the first resume and after onStop, which
     * is the case loadFileSource checks for when a file arrives late.
     */
    private SimpleExoPlayer player = null;

    @Override
    public int getContainerId() {
        return R.id.container;
    }

    @Override
    protected BaseFilePreviewUIModel getUiModel() {
        // Returns null until initContent has created the model.
        return previewModel;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.file_preview_video);
        // fileTarget and baseName are inherited fields; the model has to exist before the action
        // callbacks below, since they call into it.
        previewModel = new VideoPreviewModel(binding.getRoot().getContext(), fileTarget, baseName);
        binding.setPreviewModel(previewModel);
        // The two edit callbacks only switch the model's mode, dismiss closes the preview with no
        // result, and options finishes with the file.
        binding.setFileActionHandler(new VideoFileActionHandler(new VideoFilePreviewActions() {
            @Override
            public void onEditMessage() {
                previewModel.setMode(EditMode.MESSAGE);
            }

            @Override
            public void onEditFilename() {
                previewModel.setMode(EditMode.FILENAME);
            }

            @Override
            public void onDismiss() {
                // The qualified this reaches the dialog's closePreview from inside the anonymous
                // actions class.
                VideoPreviewDialog.this.closePreview(null);
            }

            @Override
            public void onOptions() {
                finishWithFile();
            }
        }));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only releases; the reference stays set until onStop, and the next initPlayer releases it
        // again before building a new player.
        player.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new player and media source are created on each resume, so the video comes back paused
        // and the old position is not carried over.
        initPlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        player.release();
        // Clearing the field lets a late file delivery be dropped in loadFileSource and lets
        // initPlayer skip its release step.
        player = null;
    }


    private void initPlayer() {
        PlayerView videoView = binding.playerView;
        PlayerControlView controlView = binding.playerControlView;
        // The adaptive factory lets the track selector choose video tracks through adaptive
        // selection.
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this, videoTrackSelectionFactory);

        // Covers a resume that follows only a pause, where the old player is still referenced.
        if(player != null)
            player.release();

        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(this)
                .setTrackSelector(trackSelector);

        player = builder.build();

        videoView.setPlayer(player);
        controlView.setPlayer(player);

        final String userAgent = Util.getUserAgent(this, "zennolin");
        // The user agent built above is handed to the data source; the null argument means no
        // transfer listener is attached.
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this, userAgent, null);

        ProgressiveMediaSource.Factory videoSourceFactory =
                new ProgressiveMediaSource.Factory(mediaDataSourceFactory);
        // A URI provider can be prepared at once; any other provider must first produce a file
        // asynchronously, so preparation then happens later in loadFileSource.
        if (fileProvider instanceof UriFileProvider) {
            MediaItem mediaItem = MediaItem.fromUri(((UriFileProvider) fileProvider).getUri());
            ProgressiveMediaSource videoSource = videoSourceFactory.createMediaSource(mediaItem);
            player.setMediaSource(videoSource);
            player.prepare();
        } else {
            try {
                fileProvider.getFileAsync(this, (FileProvider.GetFileAsyncCallbackUI) file -> {
                    loadFileSource(videoSourceFactory, file);
                });
            } catch (Exception e) {
                LogUtils.i(TAG, "error preparing video source", e);
                closePreview(null);
                return;
            }
        }
        // Set whether or not a source is prepared yet, so the video waits for the user to press
        // play in the controls.
        player.setPlayWhenReady(false);
        player.addListener(new Player.EventListener() {

            // keep the screen on while playback is wanted
            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                binding.playerView.setKeepScreenOn(playWhenReady);
            }

            // rewind once playback has ended
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_ENDED)
                    resetPlayback();
            }

            @Override
            public void onPlayerError(@NotNull ExoPlaybackException error) {
                // Errors are only logged; the preview stays open.
                LogUtils.e(TAG, "onPlayerError");
            }

            @Override
            public void onTracksChanged(@NotNull TrackGroupArray trackGroups, @NotNull TrackSelectionArray trackSelections) {
                LogUtils.d(TAG, "onTracksChanged");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                LogUtils.d(TAG, "onLoadingChanged");
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                LogUtils.d(TAG, "onPositionDiscontinuity");
            }

            @Override
            public void onPlaybackParametersChanged(@NotNull PlaybackParameters playbackParameters) {
                LogUtils.d(TAG, "onPlaybackParametersChanged");
            }
        });
    }

    private void loadFileSource(ProgressiveMediaSource.Factory videoSourceFactory,
                                File file) {
        // The file goes into whatever player the field holds when it is delivered; after onStop
        // the field is null and the delivery is ignored.
        if (player == null)
            return;
        // A null file means there is nothing to play, so the preview is closed.
        if (file == null) {
            LogUtils.e(TAG, "fileprovider.getFileAsync returned null");
            closePreview(null);
            return;
        }
        // Uri.fromFile turns the local file into a file scheme URI that the progressive source can
        // read.
        MediaItem mediaItem = MediaItem.fromUri(Uri.fromFile(file));
        ProgressiveMediaSource videoSource = videoSourceFactory.createMediaSource(mediaItem);
        player.setMediaSource(videoSource);
        player.prepare();
    }

    private void resetPlayback() {
        // Pausing before the seek to 0 leaves the ended video at its start, waiting for play,
        // before ActivityLifecycleHandler is asked to schedule its lock.
        player.setPlayWhenReady(false);
        player.seekTo(0);
        ActivityLifecycleHandler.scheduleLock();
    }

    /**
     * Adds nothing to the base builder except naming this dialog's class.
     */
    public static class Builder extends BaseFilePreviewDialog.Builder<VideoPreviewDialog, Builder> {

        public Builder(@NonNull BaseActivity activity, int containerViewId, ComponentUtils.FileTarget fileTarget) {
            super(activity, containerViewId, fileTarget);
        }

        @Override
        protected Class<VideoPreviewDialog> getDialogClass() {
            return VideoPreviewDialog.class;
        }

    }
}
