/*
 * Static helpers that drive the platform AudioManager and Vibrator for VoIP calls: reading and
 * setting the speakerphone and audio mode, and starting or stopping the incoming-call ring.
 * playIncomingRingtone chooses between a looping ringtone with vibration, vibration alone, or
 * nothing, according to the phone's ringer mode, and stopRingtone undoes both. The MediaPlayer and
 * Vibrator are passed in by the caller, and these methods only start, loop, stop or cancel them.
 * Each method that needs the AudioManager logs a warning and does nothing, or returns false, when
 * the system service is unavailable.
 */
package de.weldetia.zennolin.voip.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.push_notifications.manager.NotificationChannelManager;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class AudioUtils {

    public static final String logTag = "VoIP_" + AudioUtils.class.getSimpleName();

    /**
     * Returns false both when the speaker is off and when no AudioManager could be obtained, so
     * callers cannot tell the two cases apart.
     */
    public static boolean isSpeakerphoneOn(@NonNull Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            LogUtils.warn(logTag, "AudioManager is null");
            return false;
        }

        return audioManager.isSpeakerphoneOn();
    }

    //#region playing sounds

    private static void playLooping(@NonNull MediaPlayer mediaPlayer) {
        // The player already has these attributes from its creation in VoIPService, as they count
        // only when set before prepare(), which creating the player runs.
        mediaPlayer.setAudioAttributes(
                new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .build()
        );

        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }

    /**
     * Starts an endlessly repeating vibration only when a vibrator exists and
     * NotificationChannelManager.shouldVibrate2 allows it for the VoIP calls channel id; it runs
     * until Vibrator.cancel is called, as stopRingtone does.
     */
    private static void vibrate(@NonNull Context context, @Nullable Vibrator vibrator) {
        if (vibrator == null) {
            LogUtils.warn(logTag, "Vibrator is null");
            return;
        }

        if (!NotificationChannelManager.shouldVibrate2(context, "notification_channel_id_voip_calls"))
            return;

        // Wait 750 milliseconds, vibrate for 1000 milliseconds, repeat from the start
        long[] pattern = {750, 1000};

        // API 26 and newer take a VibrationEffect while older releases use the array overload; in
        // both, a repeat index of 0 loops from the first entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, 0));
        } else {
            vibrator.vibrate(pattern, 0);
        }
    }

    //#endregion

    public static void setAudioMode(@NonNull Context context, int mode) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            LogUtils.warn(logTag, "AudioManager is null");
            return;
        }

        audioManager.setMode(mode);
    }

    public static void setSpeakerphoneOn(@NonNull Context context, boolean enabled) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            LogUtils.warn(logTag, "AudioManager is null");
            return;
        }

        audioManager.setSpeakerphoneOn(enabled);
    }

    /**
     * A null player returns before the ringer mode is read, so then not even vibration happens.
     */
    public static void playIncomingRingtone(@NonNull Context context, @Nullable MediaPlayer mediaPlayer, @Nullable Vibrator vibrator) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (mediaPlayer == null) {
            LogUtils.warn(logTag, "MediaPlayer is null");
            return;
        }

        if (audioManager == null) {
            LogUtils.warn(logTag, "AudioManager is null");
            return;
        }
        int ringerMode = audioManager.getRingerMode();
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_NORMAL:
                LogUtils.info(logTag, "Phone ringer is normal");
                playLooping(mediaPlayer);
                // normal mode also vibrates
            case AudioManager.RINGER_MODE_VIBRATE:
                // Normal mode falls through into this case, so this check limits the vibration log
                // line to real vibrate mode.
                if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                    LogUtils.info(logTag, "Phone ringer is on vibration");
                }
                vibrate(context, vibrator);
                break;

            case AudioManager.RINGER_MODE_SILENT:
                LogUtils.info(logTag, "Phone ringer is silent");
                break;
        }

    }

    /**
     * A null player returns before the vibrator is reached. stop() leaves a MediaPlayer needing
     * prepare() before start() can be called on it again, so ringing anew with the same player
     * needs that step first.
     */
    public static void stopRingtone(@Nullable MediaPlayer mediaPlayer, @Nullable Vibrator vibrator) {
        if (mediaPlayer == null) {
            LogUtils.warn(logTag, "MediaPlayer is null");
            return;
        }

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
