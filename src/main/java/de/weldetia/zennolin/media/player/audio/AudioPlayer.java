/*
 * Plays one audio file through ExoPlayer and supplies the text and large icon for its playback
 * notification. The caller runs initPlayer on the main thread, which builds the player, attaches
 * listeners and starts loading artwork. The artwork callback stores the bitmap and its color, then
 * queues decryptAndPlay on the single worker thread. That step finds or decrypts the local file
 * and posts prepareSource back to the main thread, which sets the source, seeks to the start
 * position and prepares. While playing, an optional 500 ms timer reports the position to the
 * service, and release ends the cycle by silencing callbacks, freeing the player and shutting down
 * the worker.
 */
package de.weldetia.zennolin.media.player.audio;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioListener;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.file_management.FileCryptoUtils;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.file_management.FileType;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.media.MediaMetadata.CloseableMediaMetadataRetriever;
import de.weldetia.zennolin.media.player.audio.service.ServiceCallbacks;
import de.weldetia.zennolin.utils.BitmapUtils;
import de.weldetia.zennolin.utils.FileUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ImageFileUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin.utils.utilSettings.DownloadProperties;
import de.weldetia.zennolin_api.model.user.User;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;

/**
 * Also acts as the notification's description adapter: title, content text and large icon are read
 * from fields that the constructor and artwork loading fill in, so the values can change after the
 * first notification is built.
 */
public final class AudioPlayer implements PlayerNotificationManager.MediaDescriptionAdapter {

    public static final String TAG = AudioPlayer.class.getSimpleName();

    @NonNull
    private final ContextProvider contextProvider;
    @NonNull
    private final ServiceCallbacks serviceCallbacks;

    @NonNull
    private final AudioType audioType;
    @NonNull
    private final FileSource fileSource;
    /**
     * When true, a 500 ms timer runs while playback is active and pushes the current position to
     * the service.
     */
    private final boolean trackPosition;

    /**
     * A single worker thread so file lookup and decryption stay off the main thread; after release
     * shuts it down, setArtwork reports an error instead of queueing work.
     */
    private final ExecutorService executor;

    /**
     * Not final because release swaps in an empty instance.
     */
    @NonNull
    AudioPlayerCallbacks callbacks;

    /**
     * Null until initPlayer and again after release, so every use checks for null first.
     */
    @Nullable
    private SimpleExoPlayer player;

    @Nullable
    private Timer positionTimer;

    @Nullable
    private Bitmap artwork;
    /**
     * Stays white when there is no artwork or the palette finds no vibrant swatch.
     */
    private int paletteColor = Color.WHITE;

    /**
     * Start offset handed to seekTo in prepareSource; the position timer keeps it updated while
     * playing.
     */
    private long position;
    private final long userId;

    /**
     * Music metadata loading may overwrite title with the artist and subtitle with the track name.
     */
    private String title;
    private String subtitle;

    public AudioPlayer(@NonNull ContextProvider contextProvider, @NonNull ServiceCallbacks serviceCallbacks, @NonNull AudioType audioType, @NonNull FileSource fileSource, long position, boolean trackPosition, long userId, @NonNull AudioPlayerCallbacks callbacks) {
        this.contextProvider = contextProvider;
        this.serviceCallbacks = serviceCallbacks;
        this.audioType = audioType;
        this.fileSource = fileSource;
        this.position = position;
        this.trackPosition = trackPosition;
        this.userId = userId;
        this.callbacks = callbacks;
        this.executor = Executors.newSingleThreadExecutor(new ThreadFactoryBuilder()
                .setNameFormat("audio-player-thread-%d").build());

        // Music starts with the "unknown" string as title and the file name as subtitle until tags
        // are read; voice uses the sender's display name, or null if the user is not found, with
        // the voice message label.
        if (audioType == AudioType.MUSIC) {
            title = contextProvider.getContext().getString(R.string.unknown);
            subtitle = fileSource.getProperties().getName();
        } else {
            User user = UserDataManager.getInstance().getUser(userId);
            title = user != null ? StringUtils.getDisplayName(user) : null;
            subtitle = contextProvider.getContext().getString(R.string.voice_message);
        }
    }

    /**
     * Gets contexts.
     *
     * @return the context
     */
    @NonNull
    private Context getContext() {
        return contextProvider.getContext();
    }

    /**
     * Runs on the worker thread. An existing local file plays at once; otherwise it is decrypted
     * into that path and playback starts in the decryption callback.
     */
    private void decryptAndPlay() {
        File fileToPlay = FileUtils.getLocalFileForSource(fileSource);
        if (fileToPlay.exists()) {
            playFile(fileToPlay);
        } else {
            try {
                // A failed crypto setup (master key) is logged and reported to the caller as a player
                // error.
                FileCryptoUtils.getInstance().decrypt(fileToPlay, fileSource, decrypted -> this.onDecrypted(fileToPlay, decrypted), null);
            } catch (IllegalStateException e) {
                LogUtils.i(TAG, "Error on file decryption", e);
                callbacks.onPlayerError("Error on file decryption");
            }
        }
    }

    /**
     * The flag is not read; playFile is called in both cases.
     */
    private void onDecrypted(File file, boolean decrypted) {
        playFile(file);
    }

    /**
     * May run on the worker or in the decryption callback, so the work that touches the player is
     * posted to the main thread, the looper the player was built with.
     */
    private void playFile(File file) {
        if (player == null) {
            LogUtils.warn(TAG, "ExoPlayer is null");
            callbacks.onPlayerError("ExoPlayer is null");
            return;
        }

        GUIUtils.runOnMainThread(() -> prepareSource(file));
    }

    /**
     * Runs on the main thread.
     */
    private void prepareSource(File file) {
        // Checked again because release can run between posting and execution.
        if (player == null) {
            LogUtils.warn(TAG, "ExoPlayer is null");
            callbacks.onPlayerError("ExoPlayer is null");
            return;
        }

        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(
                        getContext(),
                        Util.getUserAgent(getContext(), getContext().getString(R.string.app_name)),
                        null);
        // This is the MediaSource representing the media to be played.
        ProgressiveMediaSource mediaSource =
                new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(Uri.fromFile(file)));

        // The seek comes before prepare so loading begins at the stored offset; with a position of
        // 30000 playback starts 30 seconds in, and playWhenReady starts it as soon as enough is
        // buffered.
        player.setMediaSource(mediaSource);
        player.setPlayWhenReady(true);
        player.seekTo(position);
        // Prepare the player with the source.
        player.prepare();

        // Fires right after prepare is requested, not once buffering has finished.
        callbacks.onPlayerReady(player);
    }

    private void startPositionTimer() {
        if (positionTimer == null) {
            positionTimer = new Timer();
        }
        // The task fires at once and then every 500 ms on the timer's own thread, so it only hops
        // to the main thread, where the player may be read.
        positionTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (player == null) {
                    LogUtils.warn(TAG, "ExoPlayer is null");
                    return;
                }
                GUIUtils.runOnMainThread(this::updatePosition);
            }

            /**
             * Runs on the main thread.
             */
            private void updatePosition() {
                // Paused playback sends no updates; the current position is stored and forwarded
                // to the service through onSeekRequested.
                if (player != null && player.isPlaying()) {
                    position = player.getCurrentPosition();
                    serviceCallbacks.onSeekRequested(position);
                }
            }
        }, 0, 500);
    }

    private void stopPositionTimer() {
        if (positionTimer == null) {
            return;
        }

        // A cancelled Timer accepts no new tasks, so the field is cleared and the next start
        // creates a fresh one.
        positionTimer.cancel();
        positionTimer = null;
    }

    /**
     * Must run on the main thread; the player is bound to the main looper. Playback does not start
     * here but only after artwork loading calls back.
     */
    @MainThread
    public void initPlayer() {
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(getContext(), trackSelectionFactory);
        player = new SimpleExoPlayer.Builder(getContext()).setTrackSelector(trackSelector)
                .setLooper(Looper.getMainLooper()).build();

        player.addAudioListener(new AudioListener() {
        });

        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(@NotNull Timeline timeline, int i) {
                // Timeline changes are ignored.
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                LogUtils.d(TAG, "onIsPlayingChanged - %b", isPlaying);
                serviceCallbacks.onPlayingChanged(isPlaying);
                // The timer follows the playing state only when position tracking was requested.
                if (trackPosition) {
                    if (isPlaying) {
                        startPositionTimer();
                    } else {
                        stopPositionTimer();
                    }
                }
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                LogUtils.d(TAG, "onPlaybackStateChanged %d", state);
                // Only the ended state reaches the service; buffering and idle changes are just
                // logged.
                if (state == Player.STATE_ENDED) {
                    serviceCallbacks.onPlaybackStopped();
                }
            }

            @Override
            public void onPlayerError(@NotNull ExoPlaybackException e) {
                callbacks.onPlayerError(e.getMessage());
            }
        });
        // Artwork loading gates playback: whatever the loader returns, including null, leads to
        // setArtwork and then to decryptAndPlay.
        loadArtwork(bitmap -> AudioPlayer.this.setArtwork(bitmap));
    }

    /**
     * Can run on whichever thread the loader calls back on; the palette is generated synchronously
     * on that thread.
     */
    private void setArtwork(Bitmap bitmap) {
        artwork = bitmap;
        if (artwork != null) {
            Palette palette = Palette.from(artwork).generate();
            Palette.Swatch swatch = palette.getVibrantSwatch();
            if (swatch != null) {
                paletteColor = swatch.getRgb();
            }
        }
        // Calling execute on a shut-down executor would throw, so the error goes to the current
        // callbacks, which after release are the empty instance.
        if (executor.isShutdown()) {
            callbacks.onPlayerError("Executor is shut down");
            return;
        }
        executor.execute(this::decryptAndPlay);
    }

    /**
     * Callbacks are replaced first so that anything arriving during teardown reaches the empty
     * instance; calling release twice is harmless because the player is already null and shutdown
     * repeats without effect.
     */
    public void release() {
        // A released player reports nothing more, so a replaced player's late error does not stop
        // the service's new one.
        callbacks = new AudioPlayerCallbacks() {
        };
        if (player != null) {
            player.stop(true);
            player.release();
            player = null;
        }
        artwork = null;
        executor.shutdown();
    }

    public int getPaletteColor() {
        return paletteColor;
    }

    /**
     * Does nothing before initPlayer or after release; the position field is not changed here but
     * is refreshed by the timer while playing.
     */
    public void seekTo(long start) {
        if (player == null) {
            return;
        }
        player.seekTo(start);
    }

    @Nullable
    @Override
    public PendingIntent createCurrentContentIntent(@NotNull Player player) {
        // Tapping the notification opens nothing.
        return null;
    }

    @NotNull
    @Override
    public CharSequence getCurrentContentText(@NotNull Player player) {
        return subtitle;
    }

    @Nullable
    @Override
    public Bitmap getCurrentLargeIcon(@NotNull Player player, @NotNull PlayerNotificationManager.BitmapCallback callback) {
        // Returns whatever artwork is loaded so far, null before loading finishes; the
        // asynchronous callback is not used.
        return artwork;
    }

    @NotNull
    @Override
    public CharSequence getCurrentContentTitle(@NotNull Player player) {
        return title;
    }

    interface ArtworkCallback {
        void onArtworkLoaded(@Nullable Bitmap bitmap);
    }

    /**
     * Each branch calls the callback once on every path, success or failure, so playback always
     * follows.
     */
    private void loadArtwork(@NonNull ArtworkCallback callback) {
        if (audioType == AudioType.MUSIC) {
            loadMusicArtwork(callback);
        } else {
            loadVoiceArtwork(callback);
        }
    }

    private void loadMusicArtwork(@NonNull ArtworkCallback callback) {
        // The file is fetched through FileUtils; tags and the embedded picture are then read from
        // it.
        FileUtils.getFile(App.getAppContext(), fileSource, new FileUtils.GetFileListener() {
            @Override
            public void onError(@Nullable de.weldetia.zennolin_api.model.connection.Error error) {
                callback.onArtworkLoaded(null);
            }

            @Override
            public void onFileReady(@Nullable File result) {
                Bitmap bitmap = null;
                if (result == null) {
                    callback.onArtworkLoaded(bitmap);
                    return;
                }
                try (FileInputStream inputStream = new FileInputStream(result.getAbsolutePath())) {
                    try (CloseableMediaMetadataRetriever mmr = new CloseableMediaMetadataRetriever()) {
                        mmr.setDataSource(inputStream.getFD());
                        String artist = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                        String track = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                        // Empty or missing tags keep the defaults set in the constructor.
                        if (artist != null && !artist.isEmpty()) {
                            title = artist;
                        }
                        if (track != null && !track.isEmpty()) {
                            subtitle = track;
                        }
                        byte[] art = mmr.getEmbeddedPicture();
                        if (art != null) {
                            // A picture that cannot be decoded leaves the bitmap null.
                            bitmap = BitmapFactory.decodeByteArray(art, 0, art.length);
                        }
                    }
                } catch (IOException e) {
                    LogUtils.i(TAG, "Exception:", e);
                } finally {
                    // Runs after an IOException too, so the callback fires once with null or the
                    // decoded bitmap.
                    callback.onArtworkLoaded(bitmap);
                }
            }
        }, false);
    }

    private void loadVoiceArtwork(@NonNull ArtworkCallback callback) {
        // A negative id means there is no sender to show, so no artwork is used.
        if (userId < 0) {
            callback.onArtworkLoaded(null);
            return;
        }
        User user = UserDataManager.getInstance().getUser(userId);
        if (user == null) {
            callback.onArtworkLoaded(null);
            return;
        }
        FileSource fs = ImageFileUtils.getImageSource(user, FileType.USER);
        // a sender without a picture has no source: play on without artwork
        if (fs == null) {
            callback.onArtworkLoaded(null);
            return;
        }
        // The picture is streamed into memory: not saved, not opened, not decrypted, with progress
        // shown; the stream is closed after decoding.
        DownloadProperties dp = new DownloadProperties.DownloadPropertiesBuilder()
                .setSaveFile(false)
                .setOpenAfterDownload(false)
                .setShowProgress(true)
                .setAllowDecrypt(false)
                .setListener(new FileUtils.GetFileInputStreamListener() {
                    @Override
                    public void onInputStreamReady(@NonNull FileInputStream result) {
                        Bitmap bitmap = BitmapUtils.decodeStream(result);
                        try {
                            result.close();
                        } catch (IOException e) {
                            LogUtils.error(TAG, "failed to close the InputStream: ", e);
                        }
                        callback.onArtworkLoaded(bitmap);
                    }

                    @Override
                    public void onError(@Nullable de.weldetia.zennolin_api.model.connection.Error error) {
                        callback.onArtworkLoaded(null);
                    }
                })
                .build();
        // The download needs a current activity; without one, playback goes on without artwork.
        Activity activity = App.getCurrentActivity();
        if (activity != null) {
            FileUtils.downloadFile(activity, fs, dp);
        } else {
            callback.onArtworkLoaded(null);
        }
    }

    /**
     * The defaults only log, so a subclass overrides only what it needs, and the empty instance
     * set by release still logs errors but tells no one.
     */
    public static abstract class AudioPlayerCallbacks {

        public void onPlayerError(String message) {
            LogUtils.errorFormat(TAG, "onPlayerError: %s", message);
        }

        /**
         * Called when the player is ready and playback can be started.
         */
        public void onPlayerReady(@NonNull Player player) {
            LogUtils.debug(TAG, "onPlayerReady");
        }
    }

}
