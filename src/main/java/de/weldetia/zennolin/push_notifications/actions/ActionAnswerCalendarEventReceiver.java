/*
 * Sends the user's answer to a calendar event from a notification action. It reads the
 * notification id, type, answer status, event id and user id from the extras. On success it
 * cancels the notification through the push event bus, refreshes notifications if the app is in
 * the foreground, and reschedules the session expiry warning. On failure it shows a localized
 * error toast on the UI thread.
 */
package de.weldetia.zennolin.push_notifications.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.dataholder.NotificationDataManager;
import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler;
import de.weldetia.zennolin.push_notifications.events.NotificationCancelEvent;
import de.weldetia.zennolin.push_notifications.logging.PushLogger;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.DBPushNotification;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ServerErrorUtils;
import de.weldetia.zennolin.utils.SessionExpiryUtils;
import de.weldetia.zennolin_api.model.enums.RespondStatus;
import de.weldetia.zennolin_api.params.events.EventsRespondData;
import de.jalvirio.zennolin.stashlog.LogLevel;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class ActionAnswerCalendarEventReceiver extends BroadcastReceiver {

	private static final String TAG = "Firebase__" + ActionAnswerCalendarEventReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			PushLogger.writeLog(LogLevel.ERROR, TAG, "Bundle was null, return.");
			return;
		}

		// Bundle.getInt and getLong return 0 when a key is absent, so missing extras become id 0
		// rather than an error.
		int notificationId = bundle.getInt("notification_id");
		int notificationType = bundle.getInt("notification_type");
		String status = bundle.getString("action");
		long calId = bundle.getLong("event_id");
		long userId = bundle.getLong("user_id");
		// The action extra is the key that RespondStatus.findByKey maps to the status sent to the
		// server.
		final RespondStatus respondStatus = RespondStatus.findByKey(status);

		final EventsRespondData params = new EventsRespondData(calId, respondStatus, userId);
		ConnectionUtils.getConnection().getEventConn().respondToEvent(params, onCalendarEventsRespond -> {
            PushNotificationManager.getInstance().getEventBus().post(new NotificationCancelEvent(context, new DBPushNotification(notificationId, notificationType)));

            // The in-app notification list is reloaded only while the app is in the foreground.
            if (ActivityLifecycleHandler.isAppInForeground()) {
                NotificationDataManager.INSTANCE.updateNotifications(DataHolder.CallSource.UI);
            }

            SessionExpiryUtils.scheduleSessionExpiryWarning(context);

        }, error -> GUIUtils.runOnUiThread(null, () -> Toast.makeText(context, ServerErrorUtils.localizeError(error), Toast.LENGTH_SHORT).show()));

	}
}
