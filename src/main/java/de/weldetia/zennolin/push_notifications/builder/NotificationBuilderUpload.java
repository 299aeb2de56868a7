/*
 * Shows an upload's notification and settles it when the transfer ends. The progress display
 * itself is inherited from the progress base class. When a transfer type arrives, the builder
 * passes updateUploadNotification to requestCancel. That method then reads the inherited cancelled
 * flag. It either reposts the notification in a finished state, or posts only a cancel event on
 * the manager's event bus. Both events are keyed by the model key and this builder's notification
 * type.
 */
package de.weldetia.zennolin.push_notifications.builder;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import de.hartie95.lifecycleeventbus.event_bus.EventBus;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.model.enums.TransferType;
import de.weldetia.zennolin.push_notifications.constants.NotificationDefaults;
import de.weldetia.zennolin.push_notifications.events.BaseDBNotificationEvent;
import de.weldetia.zennolin.push_notifications.events.NotificationCancelEvent;
import de.weldetia.zennolin.push_notifications.events.NotificationCreatedEvent;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel;
import de.weldetia.zennolin.push_notifications.model.DBPushNotification;

/**
 * Upload progress notification; when the transfer ends it either shows a completed state or is
 * removed, depending on the inherited cancelled flag.
 */
public class NotificationBuilderUpload extends NotificationBuilderProgress {

    public NotificationBuilderUpload(@NonNull Context context, @NonNull BaseNotificationModel model) {
        super(context, model);
    }

    @Override
    String getTypeName() {
        return "UPLOADS";
    }

    /**
     * Reads nothing from the model, so the upload builder keeps no model-derived fields of its
     * own.
     */
    @Override
    void initFromModel(@NonNull Context context, @NonNull BaseNotificationModel model) {

    }

    @Override
    public void onTransferTypeSet(TransferType transferType) {
        // The transfer type value is not inspected; any call hands updateUploadNotification to
        // requestCancel as the step to run next.
        requestCancel(this::updateUploadNotification);
    }

    private void updateUploadNotification() {
        EventBus bus;
        BaseDBNotificationEvent event;
        // A completed upload (one not cancelled) reposts under the same id with a finished look;
        // otherwise only a cancel event is posted and nothing is shown again.
        if (!cancelled) {
            String txtUploadComplete = context.getString(R.string.upload_complete);
            // Rebuilding first restores the base setup on the builder, so the chained calls below
            // can overwrite the icon, text, progress and ongoing state.
            buildNotification();
            builder.setSmallIcon(android.R.drawable.stat_sys_upload_done)
                    .setContentText(txtUploadComplete)
                    .setProgress(0, 0, false)
                    .setOngoing(false);
            // Notifying under the model key replaces the running progress notification instead of
            // adding a second one beside it.
            NotificationManagerCompat.from(context).notify(getModel().getKey(), builder.build());
            bus = PushNotificationManager.getInstance().getEventBus();
            // Both branches wrap the same key and type, so listeners can pair the event with the
            // notification it refers to.
            event = new NotificationCreatedEvent(context, new DBPushNotification(model.getKey(), getNotificationType()));
        } else {
            bus = PushNotificationManager.getInstance().getEventBus();
            event = new NotificationCancelEvent(context, new DBPushNotification(model.getKey(), getNotificationType()));
        }
        bus.post(event);
    }

    @Override
    boolean isOngoing() {
        return false;
    }

    @Override
    boolean isDismissible() {
        return true;
    }

    @Override
    @RequiresApi
    String getChannelId() {
        return "notification_channel_uploads";
    }

    @Override
    String getGroupKey() {
        return "notification_group_uploads";
    }

    @Override
    int getSmallIcon() {
        return android.R.drawable.stat_sys_upload;
    }

    @Override
    int getPriority() {
        return NotificationCompat.PRIORITY_DEFAULT;
    }

    @Override
    int getNotificationType() {
        return 4;
    }

    @Override
    int getBadgeIcon() {
        return R.drawable.ic_baseline_cloud_upload_24px;
    }

    @Override
    Uri getSound() {
        return NotificationDefaults.reminderSoundUri;
    }

    @Override
    int getGroupSummaryId() {
        return 4;
    }

    @Override
    String getSummaryTitle() {
        return context.getString(R.string.push_summary_title_uploads);
    }
}
