/*
 * Declares the notification sound Uris as static constants. Each constant is the platform's
 * default notification sound, an alias of an earlier constant, or null. By following the aliases,
 * twelve of the twenty constants resolve to the system default, and the other eight are null.
 */
package de.weldetia.zennolin.push_notifications.constants;

import android.net.Uri;
import android.provider.Settings;

public class NotificationDefaults {
    /**
     * Root of every alias chain below; Settings.System.DEFAULT_NOTIFICATION_URI is the platform's
     * default notification sound.
     */
    public static final Uri defaultSoundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
    public static final Uri fallbackSoundUri = null;
    /**
     * An alias may only name a field declared above it, because Java rejects simple-name forward
     * references in static initialisers.
     */
    public static final Uri defaultAlertSoundUri = defaultSoundUri;

    // Notification sounds
    public static final Uri callSoundUri = null;
    public static final Uri notificationSoundUri = defaultAlertSoundUri;
    public static final Uri messageSoundUri = notificationSoundUri;
    public static final Uri chatSoundUri = messageSoundUri;
    public static final Uri reminderSoundUri = null;

    public static final Uri ringtoneSoundUri = null;

    /**
     * Resolves through chatSoundUri, messageSoundUri, notificationSoundUri and
     * defaultAlertSoundUri to defaultSoundUri. The five fields after it, and cancelSoundUri, chain
     * from it the same way.
     */
    public static final Uri voipRingtoneUri = chatSoundUri;
    public static final Uri pollSoundUri = voipRingtoneUri;
    public static final Uri inviteSoundUri = pollSoundUri;
    public static final Uri deletedMessageSoundUri = inviteSoundUri;
    public static final Uri newDeviceSoundUri = deletedMessageSoundUri;
    public static final Uri membershipSoundUri = newDeviceSoundUri;

    public static final Uri cancelSoundUri = membershipSoundUri;
    public static final Uri alarmSoundUri = null;
    public static final Uri errorSoundUri = null;
    public static final Uri warningSoundUri = null;
    public static final Uri successSoundUri = null;

}
