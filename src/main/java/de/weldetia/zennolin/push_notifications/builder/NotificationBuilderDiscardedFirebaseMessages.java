/*
 * Produces a fixed notification with the new-messages title and a placeholder text; it reads
 * nothing from the model. It is always enabled and is never grouped or auto-grouped. It has no
 * group key, no summary intent, no sub text and no title for a notification channel. Its content
 * intent comes from createLaunchIntent. loadLargeIcon does nothing, so the listener it receives is
 * never called.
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
 * Shows a generic "new messages" notification for discarded Firebase messages.
 */
public class NotificationBuilderDiscardedFirebaseMessages extends BaseNotificationBuilder {

    private String title;
    private String text;

    public NotificationBuilderDiscardedFirebaseMessages(@NonNull Context context, @NonNull BaseNotificationModel model) {
        super(context, model);
    }

    @Override
    String getTypeLabel() {
        return "DISCARDED_FIREBASE_MESSAGES";
    }

    @Override
    boolean isGroupEnabled() {
        return false;
    }

    @Override
    boolean isEnabledInSettings() {
        // Always true; no user setting is consulted.
        return true;
    }

    @Override
    void setupContent(@NonNull Context context, @NonNull BaseNotificationModel model) {
        // Both strings are fixed resources, so every notification of this kind shows the same
        // content.
        title = context.getString(R.string.new_messages);
        text = context.getString(R.string.push_placeholder_new_messages);
    }

    @Override
    boolean isAutoGrouped() {
        return false;
    }

    @Override
    boolean isHighPriority() {
        return false;
    }

    @Override
    boolean isNotificationEnabled() {
        return true;
    }

    @Override
    void applyBuilderSettings() {
    }

    @Override
    void applyContent() {
        builder
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(text));
    }

    @Override
    PendingIntent getContentIntent() {
        return createLaunchIntent();
    }

    @Override
    void loadLargeIcon(@NonNull OnImageReadyListener listener) {
    }

    @RequiresApi
    @Override
    String getChannelId() {
        return "notification_channel_other";
    }

    @Override
    String getGroupKey() {
        return null;
    }

    @Override
    int getSmallIconRes() {
        return R.drawable.ic_noti;
    }

    @Override
    int getPriority() {
        return NotificationCompat.PRIORITY_HIGH;
    }

    @Override
    Uri getSoundUri() {
        // Plays the default alert sound from NotificationDefaults instead of a sound chosen in the
        // settings.
        return NotificationDefaults.defaultAlertSoundUri;
    }

    @Nullable
    @Override
    String getSubText() {
        return null;
    }

    @Override
    PendingIntent getSummaryIntent() {
        return null;
    }

    @Override
    int getFallbackIcon() {
        // The zero and null values below give this builder no fallback icon, summary type, title
        // or notification type.
        return 0;
    }

    @Override
    int getSummaryType() {
        return 0;
    }

    @Override
    String getTitle() {
        return null;
    }

    @Override
    int getNotificationType() {
        return 0;
    }
}
