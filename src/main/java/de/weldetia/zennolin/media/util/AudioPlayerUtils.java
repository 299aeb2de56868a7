/*
 * Starts and stops the audio player service through intents. startPlayback first stops an instance
 * that is already running, then packs audio type, file source, position, progress flag and sender
 * id into the intent under fixed string keys. It starts the service in the foreground on Android O
 * and later and as a plain service before that. stopPlayback stops it only when it is running and
 * logs whether stopping succeeded.
 */
package de.weldetia.zennolin.media.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.media.player.audio.AudioType;
import de.weldetia.zennolin.media.player.audio.service.AudioPlayerService;
import de.weldetia.zennolin.utils.ServiceUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class AudioPlayerUtils {

    public static final String TAG = AudioPlayerUtils.class.getSimpleName();

    public static void startPlayback(@NonNull Context context, @NonNull AudioType audioType, @NonNull FileSource fileSource, long playbackPosition, boolean withProgress, long senderId) {
        if (ServiceUtils.isServiceRunning(context, AudioPlayerService.class)) {
            // Stopping first means the new intent starts a fresh service instance rather than
            // reaching one that is still playing.
            stopPlayback(context);
        }

        Intent playIntent = new Intent(context, AudioPlayerService.class);
        playIntent.putExtra("extras_audio_type", audioType);
        playIntent.putExtra("extras_file_source", fileSource);
        playIntent.putExtra("extras_playback_position", playbackPosition);
        playIntent.putExtra("extras_with_progress", withProgress);
        playIntent.putExtra("extras_sender_id", senderId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a background app must start the service this way, and the service then
            // has to call startForeground soon after.
            context.startForegroundService(playIntent);
        } else {
            context.startService(playIntent);
        }
    }

    public static void stopPlayback(@NonNull Context context) {
        boolean serviceStopped = false;

        // stopService is only called when the service is running; otherwise the log shows false.
        if (ServiceUtils.isServiceRunning(context, AudioPlayerService.class)) {
            serviceStopped = context.stopService(new Intent(context, AudioPlayerService.class));
        }

        LogUtils.d(TAG, "AudioPlayerService stopped: %b", serviceStopped);
    }
}
