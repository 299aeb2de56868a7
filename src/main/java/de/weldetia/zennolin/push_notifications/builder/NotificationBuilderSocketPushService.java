/*
 * Builds a notification from a socket push message, using the message topic as the title and its
 * payload as the text. Tapping it runs createLaunchIntent and there is no delete intent. The
 * content step marks it ongoing on the builder itself. The overrides report the channel as
 * disabled, use default priority and the fallback sound, and give type 11 with no group or sub
 * text.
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
import de.weldetia.zennolin.push_notifications.model.NotificationModelSocketPushService;

/**
 * Builder für Benachrichtigungen des Socket-Push-Dienstes
 */

public class NotificationBuilderSocketPushService extends BaseNotificationBuilder {

    private String title;
    private String message;

    public NotificationBuilderSocketPushService(@NonNull Context context, @NonNull BaseNotificationModel notificationModel) {
        super(context, notificationModel);
    }

    @Override
    PendingIntent getContentIntent() {
        return createLaunchIntent();
    }

    @Override
    void applyNotificationContent() {
        // setOngoing(true) is applied here on the builder, while isOngoingNotification returns
        // false to the base class.
        builder.setContentTitle(title)
               .setContentText(message)
               .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
               .setOngoing(true);
    }

    @Override
    PendingIntent getDeleteIntent() {
        return null;
    }

    @Override
    @RequiresApi
    String getChannelId() {
        return "notification_channel_socket_service";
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
        return "SOCKET PUSH SERVICE";
    }

    @Override
    int getSmallIcon() {
        return R.drawable.ic_noti;
    }

    @Override
    int getPriority() {
        return NotificationCompat.PRIORITY_DEFAULT;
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
        return 11;
    }

    @Override
    boolean shouldAutoCancel() {
        return false;
    }

    @Override
    boolean isSettingEnabled() {
        return true;
    }

    /**
     * Returns false, unlike the other fixed-type builders here, which report their channel as
     * enabled.
     */
    @Override
    boolean isChannelEnabled() {
        return false;
    }

    @Override
    Uri getSoundUri() {
        // Uses the fallback sound from NotificationDefaults; no per-type setting is read.
        return NotificationDefaults.fallbackSoundUri;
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
        NotificationModelSocketPushService model = (NotificationModelSocketPushService) notificationModel;
        // Topic and payload are taken as they come, with no formatting or resource lookup.
        title = model.getTopic();
        message = model.getPayload();
    }

}
