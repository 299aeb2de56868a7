/*
 * Base for file-transfer progress notifications, which subclasses finish by supplying the transfer
 * type and their channel details. The constructor serialises the model's transfer source to JSON
 * and packs it into a cancel broadcast for ActionCancelTransferReceiver. applyNotificationContent
 * adds that broadcast as a Cancel action next to an ongoing, alert-once notification with an
 * indeterminate bar. updateProgress then stores each new Progress in the model and, at most about
 * once a second, redraws the bar and re-posts the notification under the model key. requestCancel
 * posts a NotificationCancelEvent on the manager's event bus.
 */
package de.weldetia.zennolin.push_notifications.builder;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.api_manager.FileTransferManager;
import de.weldetia.zennolin.model.enums.TransferType;
import de.weldetia.zennolin.model.file_transfer.Progress;
import de.weldetia.zennolin.push_notifications.actions.ActionCancelTransferReceiver;
import de.weldetia.zennolin.push_notifications.events.NotificationCancelEvent;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel;
import de.weldetia.zennolin.push_notifications.model.DBPushNotification;
import de.weldetia.zennolin.push_notifications.model.NotificationModelProgress;
import de.jalvirio.zennolin.stashlog.LogUtils;

/**
 * Baseklasse für Fortschrittsbenachrichtigungen
 */

public abstract class NotificationBuilderProgress extends BaseNotificationBuilder {

    private static final String LOG_TAG = "Firebase__" + NotificationBuilderProgress.class.getSimpleName();

    /**
     * Set only through setCancelled; nothing in this class reads it, so any use is up to
     * subclasses.
     */
    boolean cancelled = false;
    private PendingIntent cancelIntent;

    NotificationBuilderProgress(@NonNull Context context,
                                @NonNull BaseNotificationModel notificationModel) {
        super(context, notificationModel);

        // isAssignableFrom is called on the model's class, so the check passes only when that
        // class is NotificationModelProgress or one of its supertypes. Otherwise it logs and
        // returns, cancelIntent stays null, and the Cancel action gets a null intent.
        if (!notificationModel.getClass().isAssignableFrom(NotificationModelProgress.class)) {
            LogUtils.warn(LOG_TAG, "notificationModel is not of type NotificationModelProgress");
            return;
        }
        NotificationModelProgress progressModel = (NotificationModelProgress) notificationModel;
        Gson gson;
        // A TransferTag source needs the registered TransferTagAdapter to serialise; any other
        // source type uses a default Gson.
        if (progressModel.getSource().getClass().isAssignableFrom(FileTransferManager.TransferTag.class)) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(FileTransferManager.TransferTag.class, new FileTransferManager.TransferTagAdapter())
                    .create();
        } else {
            gson = new Gson();
        }

        Intent cancelIntent = new Intent(context, ActionCancelTransferReceiver.class);
        cancelIntent.putExtra("notification_id", progressModel.getKey());
        cancelIntent.putExtra("notification_type", getNotificationType());
        // The source's runtime class goes along with its JSON so the receiver has both the class
        // and the data under the two extras.
        cancelIntent.putExtra("transfer_tag_class", progressModel.getSource().getClass());
        cancelIntent.putExtra("transfer_tag", gson.toJson(progressModel.getSource(), progressModel.getSource().getClass()));
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with this request code (the model
        // key), so the action always carries the current transfer tag.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT;
        this.cancelIntent = PendingIntent.getBroadcast(context, progressModel.getKey(), cancelIntent, flags);
    }

    @Override
    void onPreBuild() {

    }

    @Override
    PendingIntent getContentIntent() {
        return null;
    }

    @Override
    protected void applyNotificationContent() {
        NotificationModelProgress progressModel = ((NotificationModelProgress) model);

        // setOnlyAlertOnce stops later re-posts from updateProgressNotification from sounding
        // again. setProgress(0, 0, isIndeterminate()) shows a bar with no values until the first
        // update.
        builder.setContentTitle(progressModel.getName())
               .setContentText(progressModel.getProgress().toString())
               .setOnlyAlertOnce(true)
               .setOngoing(true)
               .setProgress(0, 0, isIndeterminate())
               .addAction(new NotificationCompat.Action(0, context.getString(R.string.cancel), cancelIntent));
    }

    @Override
    PendingIntent getDeleteIntent() {
        return null;
    }

    @Override
    boolean shouldAutoCancel() {
        return true;
    }

    @Nullable
    @Override
    String getSubText() {
        return null;
    }

    @Override
    void loadLargeIcon(@NonNull OnImageReadyListener callback) {

    }

    @Override
    boolean isOngoingNotification() {
        return false;
    }

    @Override
    boolean hasLargeIcon() {
        return false;
    }

    /**
     * Subclasses can override this to start with a determinate bar; by default the bar starts
     * indeterminate.
     */
    protected boolean isIndeterminate() {
        return true;
    }

    /**
     * The event carries the notification key and type, wrapped in a DBPushNotification, plus the
     * listener that was passed in.
     */
    public void requestCancel(NotificationCancelEvent.OnNotificationCancelListener listener) {
        PushNotificationManager.getInstance().getEventBus().post(
                new NotificationCancelEvent(context, new DBPushNotification(model.getKey(), getNotificationType())).setListener(listener)
        );
    }

    public abstract void onTransferTypeSet(TransferType transferType);

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void updateProgress(@NonNull Progress progress) {
        ((NotificationModelProgress) model).replaceProgress(progress);
        // The model is updated before the throttle check, so it always holds the latest Progress
        // even when no redraw follows. With lastUpdate 5000 the redraw is skipped at 5800 (800 ms)
        // and runs at 6200 (1200 ms); lastUpdate 0 always redraws.
        long currentTime = System.currentTimeMillis();
        long timeSinceLastUpdate = currentTime - progress.getLastUpdate();
        // Updates are throttled to at most one per second unless the progress is canceled
        if (progress.getLastUpdate() == 0 || timeSinceLastUpdate > 1000 || progress.isCanceled()) {
            progress.setLastUpdate(currentTime);
            updateProgressNotification(progress);
        }
    }

    /**
     * Updates the progress bar of the shown notification.
     *
     * @param progress current transferred and needed data
     */
    private void updateProgressNotification(Progress progress) {
        // A known total gives a bar out of 100 at the current percent plus the progress text, and
        // the bar turns indeterminate once the transfer is canceled. An unknown or zero total
        // shows an indeterminate bar and leaves the text unchanged.
        if (progress.getTotal() > 0) {
            builder.setProgress(100,
                      progress.getPercent(),
                      progress.isCanceled())
                   .setContentText(progress.toString());
        } else {
            builder.setProgress(100, 0, true);
        }
        // Posting under the model key replaces the notification already shown with that id; the
        // builder is the same object, so earlier settings carry over.
        NotificationManagerCompat.from(context).notify(getModel().getKey(), builder.build());
    }


}
