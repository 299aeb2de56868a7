/*
 * Handles the delete action on a push notification. It asks the server to delete the notification
 * named in the extras. On success it cancels the shown notification, refreshes the stored
 * notification list and reschedules the session expiry warning. On failure it only shows a
 * localized toast, and the shown notification stays visible. The server call is asynchronous, so
 * all follow-up work runs in its callbacks after onReceive has returned.
 */
package de.weldetia.zennolin.push_notifications.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.dataholder.NotificationDataManager;
import de.weldetia.zennolin.push_notifications.events.NotificationCancelEvent;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.DBPushNotification;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ServerErrorUtils;
import de.weldetia.zennolin.utils.SessionExpiryUtils;
import de.weldetia.zennolin_api.params.notification.NotificationDeleteData;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class ActionDeleteNotificationReceiver
    extends BroadcastReceiver {

    /**
     * Uses the same "Firebase__" prefix as the other push receivers that log under it.
     */
    private static final String LOG_TAG = "Firebase__" + ActionDeleteNotificationReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, Intent intent) {
        final Bundle bundle = intent.getExtras();
        if (bundle == null) {
            LogUtils.debug(LOG_TAG, "Bundle was null, return.");
            return;
        }

        // Defaults to an empty string so the equals check below cannot throw when the extra is
        // missing. Any other action value makes the receiver do nothing.
        final String action = bundle.getString("action", "");
        // Two distinct ids. This long is the server-side id sent in the delete request, while the
        // int below is the local notification id used to cancel what is shown. Missing extras read
        // as 0.
        final long notification_id = bundle.getLong("notification_to_delete_id");
        final int notificationsId = bundle.getInt("notification_id");
        final int notificationType = bundle.getInt("notification_type");

        if (action.equals("action_delete_notification")) {
            NotificationDeleteData data = new NotificationDeleteData(notification_id);
            ConnectionUtils.getConnection().getNotiConn().deleteNotification(data, object -> {
                NotificationDataManager ndm = NotificationDataManager.INSTANCE;
                // Gives the singleton this context before it is asked to refresh below, so keep
                // this call first.
                ndm.initRequirements(context);

                // Cancels the shown notification through the event bus, using the local id and
                // type rather than the server id.
                PushNotificationManager.getInstance().getEventBus().post(new NotificationCancelEvent(context, new DBPushNotification(notificationsId, notificationType)));
                ndm.updateNotifications(DataHolder.CallSource.BACKGROUND);

                SessionExpiryUtils.scheduleSessionExpiryWarning(context);
            }, error -> {
                // The toast must be shown on the UI thread, so it is posted there. No activity is
                // passed, only the receiver's context.
                GUIUtils.runOnUiThread(null, () ->
                        Toast.makeText(context, ServerErrorUtils.localizeError(error), Toast.LENGTH_SHORT).show()
                );
            });

        }
    }
}
