/*
 * Shows a notification for a push whose payload type was not recognised: a fixed "unknown type"
 * title, with the raw content of the model as the message. It has no content or delete intent, so
 * tapping it does nothing, and it does not auto-cancel. It is always reported as enabled, uses the
 * default alert sound and reports type 0, with no group, sub text or large icon.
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
import de.weldetia.zennolin.push_notifications.model.NotificationModelUnknown;

/**
 * Builder für Fehler von unbekannter Payload -> kein Auto-Cancel
 */

public class NotificationBuilderUnknownPayload extends BaseNotificationBuilder {

    private String title;
    private String message;

    public NotificationBuilderUnknownPayload(@NonNull Context context, @NonNull BaseNotificationModel model) {
        super(context, model);
    }

    @Override
    PendingIntent getContentIntent() {
        // No content intent is given, so tapping opens nothing.
        return null;
    }

    @Override
    protected void applyNotificationContent() {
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
        return "UNKNOWN PAYLOAD";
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
    int getNicotineNotificationIcon() {
        return 0;
    }

    @Override
    int getNotificationCategory() {
        return 0;
    }

    @Override
    int getNotificationType() {
        return 0;
    }

    @Override
    boolean shouldAutoCancel() {
        // Auto-cancel is off, so the notification stays until it is removed some other way.
        return false;
    }

    @Override
    Uri getSoundUri() {
        // Uses the default alert sound from NotificationDefaults regardless of user settings.
        return NotificationDefaults.defaultAlertSoundUri;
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
        NotificationModelUnknown model = (NotificationModelUnknown) notificationModel;
        title = context.getString(R.string.unknown_type);
        // The raw content string is shown unchanged as the message and the big text.
        message = model.getContent();
    }
}
