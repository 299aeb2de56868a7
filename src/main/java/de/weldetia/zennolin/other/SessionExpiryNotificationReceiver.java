package de.weldetia.zennolin.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.NotificationModelSessionExpiry;
import de.jalvirio.zennolin.stashlog.LogUtils;

/**
 * Receives the alarm that {@code SessionExpiryUtils} schedules before the login session runs out and shows the
 * session expiry notification.
 */
public class SessionExpiryNotificationReceiver extends BroadcastReceiver {

    private static final String TAG = SessionExpiryNotificationReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.logDebug(TAG, "Session expiry warning alarm received.");
        PushNotificationManager.getInstance().showSessionExpiryNotification(context, new NotificationModelSessionExpiry());
    }
}
