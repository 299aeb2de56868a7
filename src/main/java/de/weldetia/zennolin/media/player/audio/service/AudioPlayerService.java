package de.weldetia.zennolin.media.player.audio.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.media.player.audio.AudioPlayer;
import de.weldetia.zennolin.media.player.audio.AudioType;
import de.weldetia.zennolin.media.player.audio.ContextProvider;
import de.weldetia.zennolin.media.player.audio.client.MediaPlayerClient;
import de.jalvirio.zennolin.stashlog.LogUtils;

import org.jetbrains.annotations.NotNull;

/**
 * The service is bound through {@link de.weldetia.zennolin.media.player.audio.client.AudioPlayerClient}.
 */
public class AudioPlayerService extends Service implements ContextProvider, MediaPlayerService, ServiceCallbacks {
    public final static String TAG = AudioPlayerService.class.getSimpleName();
    /**
     * Tag is derived from the class name, for example "AudioPlayerService:wakeLockTag".
     */
    private final static String WAKE_LOCK_TAG = TAG + ":wakeLockTag";

    /** Binder given to clients */
    private final IBinder binder = new LocalBinder();

    private PlayerNotificationManager notificationManager;

    @Nullable
    private AudioPlayer audioPlayer;

    @Nullable
    private MediaPlayerClient playerClient;

    @Nullable
    private PowerManager.WakeLock wakeLock;

    // Acquired without a timeout; it is released in releaseWakeLock() when playback stops
    @SuppressLint("WakelockTimeout")
    private void acquireWakeLock() {
        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // If there is no power service, playback continues without a wake lock.
        if (pm == null) {
            return;
        }
        // A new lock replaces the field on every call, so a lock acquired earlier is released
        // first.
        releaseWakeLock();
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK_TAG);
        wakeLock.acquire();

        LogUtils.debug(TAG, "Acquired wakeLock");
    }

    /**
     * When Volume is set to 0 the user should be notified, because he could expect a playback.
     *
     * @param context {@link Context} to access {@link AudioManager}
     */
    public static void showVolumeTooLowToast(@NonNull Context context) {
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        // Only an exactly zero music volume triggers the toast; a low but non-zero volume does
        // not.
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            // Stream volume is 'music', because we're playing music
            Toast.makeText(context, R.string.audio_player_toast_volume_too_low, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Releases the {@link android.os.PowerManager.WakeLock}
     */
    private void releaseWakeLock() {
        boolean wasReleased = false;
        // Safe to call repeatedly or before any acquire; the log records whether anything was
        // actually released.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wasReleased = true;
        }
        LogUtils.debugFormat(TAG, "Released wakeLock: %b", wasReleased);
    }

    /**
     * Stops the service
     */
    private void stopService() {
        // The notification is removed together with the foreground state before the service stops
        // itself.
        stopForeground(true);
        stopSelf();
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region ServiceCallbacks

    @Override
    public void onPlaybackStopped() {
        // The client is reset before the service stops, while the reference is still set.
        if (playerClient != null) {
            playerClient.reset();
        }
        stopService();
    }

    // endregion ServiceCallbacks
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region MediaPlayerService

    @Override
    public void seekTo(long seekPos) {
        if (audioPlayer != null) {
            audioPlayer.seekTo(seekPos);
        }
    }

    @Override
    public void setClient(@Nullable MediaPlayerClient client) {
        // Null is allowed and detaches the current client; later callbacks are then skipped.
        if (client == null) {
            LogUtils.debug(TAG, "Set MediaPlayer Client: null");
        }
        playerClient = client;
    }

    // endregion MediaPlayerService
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region ServiceCallbacks

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        if (playerClient != null) {
            playerClient.setPlaying(isPlaying);
        }
        // The wake lock follows the playing state: acquired on every start and released on every
        // stop.
        if (isPlaying) {
            acquireWakeLock();
        } else {
            releaseWakeLock();
        }
    }

    @Override
    public void onSeekRequested(long seekPos) {
        if (playerClient != null) {
            playerClient.seekTo(seekPos);
        }
    }

    // endregion ServiceCallbacks
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // region Service lifecycle

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        LogUtils.debug(TAG, "onDestroy");
        // The player is released before the wake lock, so no playback continues after the lock is
        // dropped.
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        releaseWakeLock();
        super.onDestroy();
    }

    /**
     * Service starts to initialize PlayerNotificationManager
     *
     * @param intent this intent holds all necessary params for PlayerManager initialisation
     * @return START_NOT_STICKY so that the service is not started again if it has been killed
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.debug(TAG, "onStartCommand");
        // Extra keys must match the ones written by AudioPlayerUtils.startPlayback; a missing
        // extra becomes null or the given default.
        final AudioType type = (AudioType) intent.getSerializableExtra("extras_audio_type");
        final FileSource source = intent.getParcelableExtra("extras_file_source");
        final long seekPos = intent.getLongExtra("extras_playback_position", 0);
        final boolean isShareRecording = intent.getBooleanExtra("extras_with_progress", false);
        final long senderId = intent.getLongExtra("extras_sender_id", -1);

        // Both type and source are required; without either, the service stops at once.
        if (type == null) {
            LogUtils.error(TAG, "AudioType is null");
            stopService();
            return START_NOT_STICKY;
        }

        if (source == null) {
            LogUtils.error(TAG, "FileSource is null");
            stopService();
            return START_NOT_STICKY;
        }

        // Checking for at 0 volume
        showVolumeTooLowToast(getContext());

        // Creating AudioPlayer with callback, then initializing it.
        // The PlayerNotificationManager is set up in the callback once the player is configured.
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        audioPlayer = new AudioPlayer(this, this, type, source, seekPos, isShareRecording, senderId, new AudioPlayer.AudioPlayerCallbacks() {

            @Override
            public void onPlayerError(@Nullable String url) {
                super.onPlayerError(url);
                // A player error is handled like a stop: the client is reset and the service ends.
                onPlaybackStopped();
            }

            @Override
            public void onPlayerReady(@NonNull Player configuredPlayer) {
                super.onPlayerReady(configuredPlayer);

                // The notification manager is created only after the player is configured, so a
                // player that fails earlier never gets a notification.
                notificationManager = new PlayerNotificationManager(
                        AudioPlayerService.this,
                        "notification_channel_id_media_playback",
                        800,
                        audioPlayer,
                        new PlayerNotificationManager.NotificationListener() {
                            @Override
                            public void onNotificationPosted(int notificationId, @NotNull Notification notification, boolean ongoing) {
                                // Each posted notification puts the service into the foreground,
                                // which keeps playback alive while no client is bound.
                                startForeground(notificationId, notification);
                            }

                            @Override
                            public void onNotificationCancelled(int notificationId, boolean dismissedByUser) {
                                // The player is detached before stopping so the dismissed
                                // notification is not posted again. A replaced player's
                                // notification goes without stopping the new one.
                                notificationManager.setPlayer(null);
                                if (dismissedByUser) stopService();
                            }
                        }
                );

                DefaultControlDispatcher controlDispatcher = new DefaultControlDispatcher(5000L, 5000L) {
                    @Override
                    public boolean dispatchStop(Player player, boolean reset) {
                        // The client is reset and the service stopped before the default handling
                        // runs.
                        onPlaybackStopped();
                        return super.dispatchStop(player, reset);
                    }
                };

                notificationManager.setControlDispatcher(controlDispatcher);
                notificationManager.setUseNextAction(false);
                notificationManager.setUsePreviousAction(false);
                notificationManager.setUseNextActionInCompactView(false);
                notificationManager.setUsePreviousActionInCompactView(false);
                notificationManager.setUsePlayPauseActions(true);
                notificationManager.setUseStopAction(true);

                // The player is attached last, after all options are set.
                notificationManager.setPlayer(configuredPlayer);

                final int paletteColor = audioPlayer.getPaletteColor();
                // -1 means no palette color is available, so the default color is kept.
                if (paletteColor != -1) {
                    notificationManager.setColor(paletteColor);
                }
            }

        });
        // The configuration callback may run only after this call, so notificationManager can
        // still be null on return.
        audioPlayer.initPlayer();

        // START_NOT_STICKY so that the service is not started again if it has been killed
        return START_NOT_STICKY;
    }

    // endregion Service lifecycle
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public class LocalBinder extends Binder {
        /**
         * Handing out the service instance works only for clients in the same process.
         */
        public AudioPlayerService getService() {
            // Return this instance of AudioPlayerService so clients can call public methods
            return AudioPlayerService.this;
        }
    }
}
