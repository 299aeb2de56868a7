/*
 * Builds a fixed notification telling the user the session has expired; the title and message both
 * come from string resources. Tapping it runs createLaunchIntent. There is no delete intent,
 * channel title or group, and the type is 14. It is always reported as enabled, uses the cancel
 * sound from NotificationDefaults and does not auto-cancel.
 */
package de.weldetia.zennolin.push_notifications.builder;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.push_notifications.constants.NotificationDefaults;
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel;

/**
 * Builder für Ablaufbenachrichtigungen der Session
 */

public class NotificationBuilderSessionExpiry extends BaseNotificationBuilder {

    private String title;
    private String message;

    public NotificationBuilderSessionExpiry(@NonNull Context context, @NonNull BaseNotificationModel notificationModel) {
        super(context, notificationModel);
    }

    @Override
    PendingIntent getContentIntent() {
        // Tapping opens whatever createLaunchIntent provides, rather than a broadcast receiver.
        return createLaunchIntent();
    }

    @Override
    void applyNotificationContent() {
        builder.setContentTitle(title)
               .setContentText(message)
               .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
    }

    @Override
    PendingIntent getDeleteIntent() {
        return null;
    }

    @Override
    @RequiresApi
    String getChannelId() {
        return "notification_channel_other";
    }

    @Override
    String getChannelTitle() {
        // No channel title is given; the id "notification_channel_other" is shared with the
        // unknown-payload builder.
        return null;
    }

    @Override
    String getGroupKey() {
        return null;
    }

    @Nullable
    @Override
    String getSubText() {
        return null;
    }

    @Override
    String getTypeLabel() {
        return "SESSION_EXPIRY";
    }

    @Override
    int getSmallIcon() {
        return R.drawable.ic_noti;
    }

    @Override
    int getPriority() {
        return NotificationCompat.PRIORITY_HIGH;
    }

    @Override
    int getNotificationType() {
        return 14;
    }

    @Override
    int getNicotineNotificationIcon() {
        return 0;
    }

    @Override
    int getNotificationCategory() {
        return 0;
    }

    @Override
    boolean shouldAutoCancel() {
        // Auto-cancel is off, so tapping the notification does not remove it by itself.
        return false;
    }

    @Override
    Uri getSoundUri() {
        // Uses the cancel sound from NotificationDefaults rather than a per-type setting.
        return NotificationDefaults.cancelSoundUri;
    }

    @Override
    boolean isChannelEnabled() {
        return true;
    }

    @Override
    boolean isSettingEnabled() {
        return true;
    }

    @Override
    void loadLargeIcon(@NonNull OnImageReadyListener callback) {

    }

    @Override
    void onPreBuild() {

    }

    @Override
    boolean isOngoingNotification() {
        return false;
    }

    @Override
    boolean hasLargeIcon() {
        return false;
    }

    @Override
    void populateContent(@NonNull Context context, @NonNull BaseNotificationModel notificationModel) {
        // The model is not read; the text is the same for every session-expiry notification.
        title = context.getString(R.string.notification_title_session_expiry);
        message = context.getString(R.string.notification_message_session_expiry);
    }

}
