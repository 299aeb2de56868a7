/*
 * Posts a NotificationCancelEvent on the push notification event bus for the notification
 * identified by the id and type extras. It neither checks the intent action nor contacts the
 * server.
 */
package de.weldetia.zennolin.push_notifications.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.weldetia.zennolin.push_notifications.events.NotificationCancelEvent;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.DBPushNotification;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class ActionDeleteIntentReceiver extends BroadcastReceiver {

    private static final String TAG = "Firebase__" + ActionDeleteIntentReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            LogUtils.debug(TAG, "Bundle was null, return.");
            return;
        }

        // Missing extras read as 0, so the event then names notification id 0 and type 0.
        int notificationId = bundle.getInt("notification_id");
        int notificationType = bundle.getInt("notification_type");
        // Only id and type are set on the DBPushNotification, as in the other action receivers
        // here.
        DBPushNotification pushNotification = new DBPushNotification(notificationId, notificationType);
        PushNotificationManager.getInstance().getEventBus().post(new NotificationCancelEvent(context, pushNotification));
    }
}
