/*
 * Plays the three call tones (ringing, busy and call-ended), each on its own MediaPlayer created
 * once in the constructor with voice-communication audio usage. A player whose creation failed
 * stays null, and its tone is then skipped with a log. The public methods only queue work on one
 * single-thread executor, so plays, stops and the final release run one at a time in the order
 * they were submitted. Once release has shut the executor down, every later call logs and returns
 * without doing anything. Ringing loops until stopped, busy plays three times, and call-ended
 * plays once.
 */
package de.weldetia.zennolin.voip.controller.sounds;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import de.weldetia.zennolin.R;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <h1>The sound controller for calls.</h1>
 */
public class VoIPCallSoundsController implements CallSoundsController {

    public static final String TAG = "VoIP_" + VoIPCallSoundsController.class.getSimpleName();

    /**
     * A single worker thread means the three players are never touched by two tasks at once.
     */
    @NonNull
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactoryBuilder()
                                                                                       .setNameFormat("voip-call-sounds-player-thread-%d").build());

    /**
     * Final and created once, so each tone reuses the same player across calls until release frees
     * it.
     */
    @Nullable
    private final MediaPlayer ringingPlayer;
    @Nullable
    private final MediaPlayer busyPlayer;
    @Nullable
    private final MediaPlayer callEndedPlayer;

    public VoIPCallSoundsController(@NonNull Context context) {
        // MediaPlayer.create returns an already prepared player, or null when it fails, so start()
        // can be called without preparing.
        ringingPlayer = MediaPlayer.create(context, R.raw.voip_ringing);
        if (ringingPlayer != null) {
            ringingPlayer.setAudioAttributes(new AudioAttributes.Builder()
                                                     .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                                                     .build());
            // With looping on, playback restarts at the end on its own, which is why ringing lasts
            // until stopRinging.
            ringingPlayer.setLooping(true);
        }

        busyPlayer = MediaPlayer.create(context, R.raw.voip_busy);
        if (busyPlayer != null) {
            busyPlayer.setAudioAttributes(new AudioAttributes.Builder()
                                                  .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                                                  .build());
        }

        callEndedPlayer = MediaPlayer.create(context, R.raw.voip_end_call);
        if (callEndedPlayer != null) {
            callEndedPlayer.setAudioAttributes(new AudioAttributes.Builder()
                                                       .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                                                       .build());
        }
    }

    /**
     * Plays the busy tone through to completion three times. The listener is replaced on each
     * call.
     */
    private void startBusyTone(OnPlaybackCompletionListener onPlaybackCompletionListener) {
        if (busyPlayer == null) {
            LogUtils.info(TAG, "MediaPlayer for Busy is null.");
            return;
        }
        try {
            // A fresh counter per call makes every playBusySound count from zero. Trace: the 1st
            // completion gives 1 and restarts, the 2nd gives 2 and restarts, and the 3rd gives 3
            // and notifies, for three plays in all.
            AtomicInteger timesPlayed = new AtomicInteger();
            busyPlayer.setOnCompletionListener(mp -> {
                timesPlayed.getAndIncrement();
                if (timesPlayed.get() < 3) {
                    // The player sits at its end after completing, so it is rewound before
                    // restarting.
                    mp.seekTo(0);
                    mp.start();
                } else {
                    LogUtils.info(TAG, "playBusySound() - onComplete");
                    if (onPlaybackCompletionListener != null) onPlaybackCompletionListener.onPlaybackCompleted();
                }
            });
            busyPlayer.start();
        } catch (Exception e) {
            LogUtils.error(TAG, "Error:", e);
        }
    }


    private void startCallEndedTone(OnPlaybackCompletionListener onPlaybackCompletionListener) {
        if (callEndedPlayer == null) {
            LogUtils.info(TAG, "MediaPlayer for Call Ended is null.");
            return;
        }
        try {
            // Setting the listener replaces any earlier one, so only the latest caller is
            // notified.
            callEndedPlayer.setOnCompletionListener(
                    mp -> {
                        LogUtils.info(TAG, "playCallEndedSound() - onComplete");
                        if (onPlaybackCompletionListener != null) onPlaybackCompletionListener.onPlaybackCompleted();
                    }
                                                   );
            callEndedPlayer.start();
        } catch (Exception e) {
            LogUtils.error(TAG, "Error:", e);
        }
    }

    private void startRingingTone(OnPlaybackCompletionListener onPlaybackCompletionListener) {
        if (ringingPlayer == null) {
            LogUtils.info(TAG, "MediaPlayer for Ringing is null.");
            return;
        }
        try {
            ringingPlayer.setOnCompletionListener(
                    mp -> {
                        if (onPlaybackCompletionListener != null) onPlaybackCompletionListener.onPlaybackCompleted();
                        LogUtils.info(TAG, "playRingingSound() - onComplete");
                    }
                                                 );
            ringingPlayer.start();
        } catch (Exception e) {
            LogUtils.error(TAG, "Error:", e);
        }
    }

    /**
     * Pausing and rewinding keeps the player prepared, so a later playRinging call on it starts
     * playback from the beginning again.
     */
    private void stopRingingTone() {
        try {
            // Only a player that is currently playing is paused; otherwise nothing changes.
            if (ringingPlayer != null && ringingPlayer.isPlaying()) {
                ringingPlayer.pause();
                ringingPlayer.seekTo(0);
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "Error:", e);
        }
    }

    /**
     * Runs on the worker thread, after any play task already queued.
     */
    @Override
    public void release() {
        // A second release returns here without queuing another task.
        if (executor.isShutdown()) {
            return;
        }
        // Queued before shutdown, which still lets already-submitted tasks finish, so any pending
        // play runs before the players are freed.
        executor.execute(() -> {
            // Every player is released; those playing at this moment are stopped first.
            if (busyPlayer != null) {
                if (busyPlayer.isPlaying()) busyPlayer.stop();
                busyPlayer.release();
            }

            if (ringingPlayer != null) {
                if (ringingPlayer.isPlaying()) ringingPlayer.stop();
                ringingPlayer.release();
            }

            if (callEndedPlayer != null) {
                if (callEndedPlayer.isPlaying()) callEndedPlayer.stop();
                callEndedPlayer.release();
            }
        });

        // Shutdown does not wait, so the players may still be alive when release returns.
        executor.shutdown();
    }

    @Override
    public void playBusySound(@Nullable OnPlaybackCompletionListener onPlaybackCompletionListener) {
        // isShutdown is true as soon as release has run, so no task is submitted after it.
        if (executor.isShutdown()) {
            LogUtils.critical(TAG, "The executor is already terminated, so it cannot take any more tasks. Is everything called in the proper order?");
            return;
        }
        executor.execute(() -> startBusyTone(onPlaybackCompletionListener));
    }

    @Override
    public void stopRinging() {
        // The same executor guard as playBusySound.
        if (executor.isShutdown()) {
            LogUtils.critical(TAG, "The executor is already terminated, so it cannot take any more tasks. Is everything called in the proper order?");
            return;
        }
        // Queued behind any pending playRinging task, so a play followed at once by a stop still
        // ends silent.
        executor.execute(this::stopRingingTone);
    }

    @Override
    public void playRinging(@Nullable OnPlaybackCompletionListener onPlaybackCompletionListener) {
        // The same executor guard as playBusySound.
        if (executor.isShutdown()) {
            LogUtils.critical(TAG, "The executor is already terminated, so it cannot take any more tasks. Is everything called in the proper order?");
            return;
        }
        executor.execute(() -> startRingingTone(onPlaybackCompletionListener));
    }

    @Override
    public void playCallEnded(@Nullable OnPlaybackCompletionListener onPlaybackCompletionListener) {
        // The same executor guard as playBusySound.
        if (executor.isShutdown()) {
            LogUtils.critical(TAG, "The executor is already terminated, so it cannot take any more tasks. Is everything called in the proper order?");
            return;
        }
        executor.execute(() -> startCallEndedTone(onPlaybackCompletionListener));
    }
}
